/*
 * Finishes the feedback screen when the success dialog is dismissed. It reaches FeedbackActivity
 * through the submit callback that created it.
 */
package com.melvitix.whsmzx.activity.personal;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final FeedbackSubmitCallback callback;

    FinishOnDismissListener(FeedbackSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.activity.finish();
    }
}
