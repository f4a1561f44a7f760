/*
 * Stores a newly fetched token name on the activity held by the given
 * MyCardBindFirstLoginSuccessCallback, so a retry after a failed bind sends the fresh token.
 */
package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

class MyCardBindFirstLoginFailedTokenCallback implements ApiRequests.TokenNameCallback {
    final MyCardBindFirstLoginSuccessCallback successCallback;

    MyCardBindFirstLoginFailedTokenCallback(MyCardBindFirstLoginSuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public void onResult(String tokenName) {
        successCallback.activity.tokenName = tokenName;
    }
}
