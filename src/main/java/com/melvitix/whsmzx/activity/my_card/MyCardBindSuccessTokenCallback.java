package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * The field holds the success callback, not an activity; the token goes to that callback's
 * activity.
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
