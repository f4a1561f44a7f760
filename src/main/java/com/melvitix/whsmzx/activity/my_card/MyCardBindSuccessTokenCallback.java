package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * The field holds the success callback, not an activity; the token goes to that callback's
 * activity.
 */
class MyCardBindSuccessTokenCallback implements ApiRequests.TokenNameCallback {
    final MyCardBindSuccessCallback activity;

    MyCardBindSuccessTokenCallback(MyCardBindSuccessCallback activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tokenName) {
        activity.activity.tokenName = tokenName;
    }
}
