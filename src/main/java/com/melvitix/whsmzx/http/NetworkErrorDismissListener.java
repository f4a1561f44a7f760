package com.melvitix.whsmzx.http;

import android.content.DialogInterface;

import com.melvitix.whsmzx.activity.main.ToOtherAppActivity;

class NetworkErrorDismissListener implements DialogInterface.OnDismissListener {

    final NetworkRequestTask owner;

    NetworkErrorDismissListener(NetworkRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reopens the gate so the next network failure can show its dialog again.
        NetworkRequestTask.errorDialogCount = 0;

        if (owner.context instanceof ToOtherAppActivity) {
            ((ToOtherAppActivity) owner.context).finish();
        }
    }
}
