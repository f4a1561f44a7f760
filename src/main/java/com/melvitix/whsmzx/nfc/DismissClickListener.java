/*
 * Dialog click listener that keeps a reference to NFCStart but does nothing when clicked.
 */
package com.melvitix.whsmzx.nfc;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final NFCStart activity;

    DismissClickListener(NFCStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
