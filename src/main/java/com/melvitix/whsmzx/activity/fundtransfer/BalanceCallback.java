/*
 * Receives the account balance query reply and puts the available balance on the transfer out
 * screen.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.AmountFormatter;

import org.json.JSONObject;

/**
 * 账户余额查询回调
 */
class BalanceCallback implements ResponseCallback {

    final FundTransferOutActivity activity;

    BalanceCallback(FundTransferOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The raw string is kept on the activity; only the displayed copy goes through
        // AmountFormatter.format.
        activity.balance = JsonUtil.getString(response, "Availbal");
        activity.balanceText.setText(AmountFormatter.format(activity.balance));
    }

    @Override
    public void onFailure(String errCode, String errMsg) {

    }
}
