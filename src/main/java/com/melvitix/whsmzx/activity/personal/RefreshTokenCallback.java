/*
 * After a failed unbind, stores the token name from ApiRequests.getToken on MyWalletActivity,
 * reaching it through UnbindCallback.
 */
package com.melvitix.whsmzx.activity.personal;

import com.melvitix.whsmzx.http.ApiRequests;

class RefreshTokenCallback implements ApiRequests.TokenNameCallback {
    final UnbindCallback callback;

    RefreshTokenCallback(UnbindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String tokenName) {
        callback.activity.tokenName = tokenName;
    }
}
