/*
 * Shows the wallet's available balance: the Availbal string from a successful reply goes through
 * AmountFormatter into MyWalletActivity's amount text. A failed reply leaves the text as it was.
 */
package com.melvitix.whsmzx.activity.personal;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.AmountFormatter;

import org.json.JSONObject;

class BalanceQueryCallback implements ResponseCallback {
    final MyWalletActivity activity;

    BalanceQueryCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        activity.amountText.setText(AmountFormatter.format(JsonUtil
            .getString(jsonObject, "Availbal")));
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
    }
}
