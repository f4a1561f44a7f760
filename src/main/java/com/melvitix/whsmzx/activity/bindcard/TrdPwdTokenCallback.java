/*
 * Puts the token name from an ApiRequests token request into tokenName on the trade-password
 * activity, replacing any earlier token.
 */
package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;

class TrdPwdTokenCallback implements ApiRequests.TokenNameCallback {

    /** 关联Activity实例 */
    final BindCardTrdPwdActivity activity;

    TrdPwdTokenCallback(BindCardTrdPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String msg) {
        activity.tokenName = msg;
    }

}
