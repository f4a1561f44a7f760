/*
 * Reaches the first-login activity through the bind callback it holds rather than holding the
 * activity itself, so the token lands on the same activity whose bind failed.
 */
package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;

class FirstLoginFailedTokenCallback implements ApiRequests.TokenNameCallback {

    /** 绑卡成功回调 */
    final FirstLoginBindSuccessCallback firstLoginCallback;

    FirstLoginFailedTokenCallback(FirstLoginBindSuccessCallback firstLoginCallback) {
        this.firstLoginCallback = firstLoginCallback;
    }

    @Override
    public void onResult(String msg) {
        // Stores the token fetched after a failed first-login bind.
        firstLoginCallback.activity.tokenName = msg;
    }

}
