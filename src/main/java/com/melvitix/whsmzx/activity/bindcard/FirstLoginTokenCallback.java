/*
 * Saves the token name delivered by an ApiRequests token request into tokenName on the first-login
 * bind activity, overwriting the previous one.
 */
package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;

class FirstLoginTokenCallback implements ApiRequests.TokenNameCallback {

    /** 关联Activity实例 */
    final BindCardFirstLoginActivity activity;

    FirstLoginTokenCallback(BindCardFirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String msg) {
        activity.tokenName = msg;
    }

}
