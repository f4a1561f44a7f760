package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * Stores the token name returned by getToken on the confirm activity behind the success callback.
 */
class PaymentFailedTokenCallback implements ApiRequests.TokenNameCallback {
    final PaymentSuccessCallback successCallback;

    PaymentFailedTokenCallback(PaymentSuccessCallback paymentSuccessCallback) {
        this.successCallback = paymentSuccessCallback;
    }

    @Override
    public void onResult(String tokenName) {
        this.successCallback.activity.tokenName = tokenName;
    }
}
