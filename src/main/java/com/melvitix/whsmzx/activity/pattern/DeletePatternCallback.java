/*
 * Handles the patternMng.do reply sent by UnlockPatternActivity.deletePattern. Both outcomes set
 * patternFlag to "1" and reset the pattern view, and only success goes on to loginPre.
 */
package com.melvitix.whsmzx.activity.pattern;

import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

class DeletePatternCallback implements ResponseCallback {
    final UnlockPatternActivity activity;

    DeletePatternCallback(UnlockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        PrefUtil.putString(activity, "patternFlag", "1");
        activity.patternView.reset();
        activity.loginPre();
    }

    @Override
    public void onFailure(String code, String message) {
        // Failure leaves the user on the unlock screen.
        PrefUtil.putString(activity, "patternFlag", "1");
        activity.patternView.reset();
    }
}
