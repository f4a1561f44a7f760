/*
 * Dialog button listener that retries by calling the activity's payWithSign again.
 */
package com.melvitix.whsmzx.nfc;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final NFCStart activity;

    RetryClickListener(NFCStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.payWithSign();
    }
}
