/*
 * Dialog click listener that holds NFCStart but ignores every click.
 */
package com.melvitix.whsmzx.nfc;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final NFCStart activity;

    NoOpClickListener(NFCStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
