package com.melvitix.whsmzx.http;

import android.content.Context;
import android.content.DialogInterface;

import com.melvitix.whsmzx.activity.main.ToOtherAppActivity;

class NetworkErrorDismissListener implements DialogInterface.OnDismissListener {

    final NetworkRequestTask owner;
    // The task drops its context right after showing the dialog, so it is kept here.
    final Context context;

    NetworkErrorDismissListener(NetworkRequestTask owner) {
        this.owner = owner;
        this.context = owner.context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reopens the gate so the next network failure can show its dialog again.
        NetworkRequestTask.errorDialogCount = 0;

        if (context instanceof ToOtherAppActivity) {
            ((ToOtherAppActivity) context).finish();
        }
    }
}
