/*
 * Handles the nlogin.do reply from UnlockPatternActivity.loginWithPattern. On success it resets
 * the pattern view and passes the result and the extras to LoginResultHandler.
 */
package com.melvitix.whsmzx.activity.pattern;

import com.melvitix.whsmzx.activity.login.LoginResultHandler;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PatternLoginCallback implements ResponseCallback
{
    final UnlockPatternActivity activity;

    PatternLoginCallback(UnlockPatternActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result)
    {
        activity.patternView.reset();
        LoginResultHandler.handle(result, activity, activity.extras);
    }

    @Override
    public void onFailure(String code, String message)
    {
        // The dismiss handler of this message sends the user to LoginActivity; the code and
        // message arguments are not used.
        AlertDialogUtil.showMessageWithCallback(activity, "手势密码登录失败", new PatternLoginDismissListener(this));
    }
}
