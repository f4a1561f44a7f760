/*
 * Stores the token name from an ApiRequests call in MyWalletActivity.tokenName, the same field
 * that RefreshTokenCallback writes.
 */
package com.melvitix.whsmzx.activity.personal;

import com.melvitix.whsmzx.http.ApiRequests;

class WalletTokenCallback implements ApiRequests.TokenNameCallback {
    final MyWalletActivity activity;

    WalletTokenCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tokenName) {
        activity.tokenName = tokenName;
    }
}
