package com.melvitix.whsmzx.activity.payment;

import org.json.JSONObject;

import com.melvitix.whsmzx.http.ResponseCallback;

/**
 * Opens payment confirmation once the confirm request succeeds; errors leave the screen as it is.
 */
class PaymentDetailConfirmCallback implements ResponseCallback {
    final PaymentCostDetailActivity activity;

    PaymentDetailConfirmCallback(PaymentCostDetailActivity paymentCostDetailActivity) {
        this.activity = paymentCostDetailActivity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.activity.openPaymentConfirm();
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
