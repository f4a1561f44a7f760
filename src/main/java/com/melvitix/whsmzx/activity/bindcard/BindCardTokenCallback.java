/*
 * Stores the token name returned by an ApiRequests token request in tokenName on the card-binding
 * activity, replacing any earlier value.
 */
package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;

class BindCardTokenCallback implements ApiRequests.TokenNameCallback {

    /** 关联Activity实例 */
    final BindCardActivity activity;

    BindCardTokenCallback(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String msg) {
        activity.tokenName = msg;
    }

}
