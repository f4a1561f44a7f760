/*
 * Adapts the pre-login check to ResponseCallback by passing the whole response to
 * PreLoginCallback.onResult on success.
 */
package com.melvitix.whsmzx.http;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 登录预检查（nloginPre.do）的回调：成功时把返回报文交给 PreLoginCallback。
 * 失败时的提示由 NetworkRequestTask 自己弹出。
 */
class PreLoginResponseCallback implements ResponseCallback {
    private final ApiRequests.PreLoginCallback callback;

    /**
     * activity 为发起预检查的页面；页面已关闭时 NetworkRequestTask 不会回调。
     */
    PreLoginResponseCallback(ApiRequests.PreLoginCallback callback, Activity activity) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        callback.onResult(data);
    }

    /**
     * No PreLoginCallback method runs here, so a rejected check never reaches onResult.
     */
    @Override
    public void onFailure(String code, String message) {

    }
}
