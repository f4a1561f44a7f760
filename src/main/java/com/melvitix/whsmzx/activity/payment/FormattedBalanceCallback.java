/*
 * Updates the confirm activity's balance text from a successful response, passing Availbal through
 * AmountFormatter before showing it. A failure leaves the text as it was.
 */
package com.melvitix.whsmzx.activity.payment;

import org.json.JSONObject;

import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.util.AmountFormatter;

class FormattedBalanceCallback implements ResponseCallback {
    final PaymentConfirmActivity activity;

    FormattedBalanceCallback(PaymentConfirmActivity paymentConfirmActivity) {
        this.activity = paymentConfirmActivity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.activity.balanceText.setText(AmountFormatter.format(JsonUtil.getString(json, "Availbal")));
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
