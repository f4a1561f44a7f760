package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * 获取Token请求回调
 */
class BindFailedTokenCallback implements ApiRequests.TokenNameCallback {

    /** 绑定成功回调对象 */
    final BindSuccessCallback bindSuccessCallback;

    BindFailedTokenCallback(BindSuccessCallback bindSuccessCallback) {
        this.bindSuccessCallback = bindSuccessCallback;
    }

    @Override
    public void onResult(String msg) {
        // Writes the token fetched after a failed bind back to the activity.
        bindSuccessCallback.activity.tokenName = msg;
    }

}
