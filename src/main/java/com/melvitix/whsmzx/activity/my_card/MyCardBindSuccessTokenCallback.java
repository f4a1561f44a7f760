package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * Stores the fetched token name on the activity of the given success callback.
 */
class MyCardBindSuccessTokenCallback implements ApiRequests.TokenNameCallback {
    final MyCardBindSuccessCallback successCallback;

    MyCardBindSuccessTokenCallback(MyCardBindSuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public void onResult(String tokenName) {
        successCallback.activity.tokenName = tokenName;
    }
}
