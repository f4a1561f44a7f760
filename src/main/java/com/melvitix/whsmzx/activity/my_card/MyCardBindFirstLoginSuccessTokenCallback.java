package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * Wraps the success callback; the token is written to that callback's activity for the next
 * submit.
 */
class MyCardBindFirstLoginSuccessTokenCallback implements ApiRequests.TokenNameCallback {
    final MyCardBindFirstLoginSuccessCallback activity;

    MyCardBindFirstLoginSuccessTokenCallback(MyCardBindFirstLoginSuccessCallback activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tokenName) {
        activity.activity.tokenName = tokenName;
    }
}
