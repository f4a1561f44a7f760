/*
 * Hands the content string from an ApiRequests content callback, unchanged, to the confirm
 * activity's submitPayment.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.http.ApiRequests;

class PaymentConfirmCallback implements ApiRequests.ContentCallback {
    final PaymentConfirmActivity activity;

    PaymentConfirmCallback(PaymentConfirmActivity paymentConfirmActivity) {
        this.activity = paymentConfirmActivity;
    }

    @Override
    public void onResult(String content) {
        this.activity.submitPayment(content);
    }
}
