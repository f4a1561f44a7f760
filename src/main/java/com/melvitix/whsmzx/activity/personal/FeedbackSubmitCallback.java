/*
 * Ends a feedback submission. On success it shows "反馈成功" (feedback sent), and dismissing that
 * message finishes FeedbackActivity through FinishOnDismissListener. On failure it calls
 * loadCaptcha so the image is reloaded.
 */
package com.melvitix.whsmzx.activity.personal;

import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class FeedbackSubmitCallback implements ResponseCallback {
    final FeedbackActivity activity;

    FeedbackSubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        AlertDialogUtil.showMessageWithCallback(this.activity, "反馈成功",
            new FinishOnDismissListener(this));
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        activity.loadCaptcha();
    }
}
