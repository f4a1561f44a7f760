/*
 * Calls FeedbackActivity.loadCaptcha on every click of the view it is attached to.
 */
package com.melvitix.whsmzx.activity.personal;

import android.view.View;

class FeedbackRefreshListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackRefreshListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCaptcha();
    }
}
