package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * Stores the token name returned by getToken on the confirm activity behind the success callback.
 */
class PaymentFailedTokenCallback implements ApiRequests.TokenNameCallback {
    final PaymentSuccessCallback activity;

    PaymentFailedTokenCallback(PaymentSuccessCallback paymentSuccessCallback) {
        this.activity = paymentSuccessCallback;
    }

    @Override
    public void onResult(String str) {
        this.activity.activity.tokenName = str;
    }
}
