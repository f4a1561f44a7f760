package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * Stores the fetched token name on the activity of the given success callback.
 */
class MyCardBindFailedTokenCallback implements ApiRequests.TokenNameCallback {
    final MyCardBindSuccessCallback successCallback;

    MyCardBindFailedTokenCallback(MyCardBindSuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public void onResult(String tokenName) {
        successCallback.activity.tokenName = tokenName;
    }
}
