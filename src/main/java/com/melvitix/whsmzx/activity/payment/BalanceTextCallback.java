/*
 * Writes the raw Availbal string from a successful response into the confirm activity's balance
 * text, with no formatting applied. A failed request leaves the previous text in place.
 */
package com.melvitix.whsmzx.activity.payment;

import org.json.JSONObject;

import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.http.JsonUtil;

class BalanceTextCallback implements ResponseCallback {
    final PaymentConfirmActivity activity;

    BalanceTextCallback(PaymentConfirmActivity paymentConfirmActivity) {
        this.activity = paymentConfirmActivity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.activity.balanceText.setText(JsonUtil.getString(json, "Availbal"));
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
