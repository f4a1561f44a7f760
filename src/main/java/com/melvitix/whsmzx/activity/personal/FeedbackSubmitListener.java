/*
 * Submit button of the feedback form: submitFeedback runs only when validateInput returns true, so
 * input that fails validation sends nothing.
 */
package com.melvitix.whsmzx.activity.personal;

import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInput()) {
            activity.submitFeedback();
        }
    }
}
