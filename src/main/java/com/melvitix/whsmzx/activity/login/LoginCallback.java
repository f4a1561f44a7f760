/*
 * Handles the login response. On success it saves the typed login name, clears the image-token
 * requirement and passes the result to LoginResultHandler. On failure it sets the requirement and
 * makes the activity show the image token.
 */
package com.melvitix.whsmzx.activity.login;

import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

class LoginCallback implements ResponseCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // 记住登录名，下次登录时回填（手势页也用它）
        PrefUtil.putString(activity, "userNameLast", activity.loginId);
        PrefUtil.putBoolean(activity, "showImgToken", false);
        LoginResultHandler.handle(result, activity, activity.extras);
    }

    /**
     * 错误信息已由 NetworkRequestTask 弹出；之后本次运行中登录都要输入图形验证码。
     */
    @Override
    public void onFailure(String code, String message) {
        PrefUtil.putBoolean(activity, "showImgToken", true);
        activity.showImgToken();
    }
}
