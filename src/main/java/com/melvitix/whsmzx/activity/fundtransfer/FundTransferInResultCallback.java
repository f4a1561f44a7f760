/*
 * Handles the PayTransfer.do response. On success it builds two summary lines, the masked payer
 * card and the formatted amount, and opens the result page, passing MyWalletActivity's class name.
 * On failure it only requests a new token so the user can confirm again; the response code and
 * message are not shown here.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.personal.MyWalletActivity;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

class FundTransferInResultCallback implements ResponseCallback {
    final FundTransferInConfirmActivity activity;

    FundTransferInResultCallback(FundTransferInConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        ArrayList<String> list = new ArrayList<>();
        // Each label is joined to its value with a full-width colon.
        list.add(activity.getString(R.string.fund_tran_out_account) + "：" + CommonUtil.maskCardNumber(activity.accountNo));
        list.add(activity.getString(R.string.tran_in_amount) + "：" + AmountFormatter.format(activity.amount));
        ActivityNavigator.openResultPage(activity, R.string.fund_transfer_in_title, R.string.FundTransferIn_success, MyWalletActivity.class.getName(), list);

    }

    @Override
    public void onFailure(String responseCode, String message) {
        //获取_TokenName
        ApiRequests.getToken(activity, new FundTransferInFailedTokenCallback(this));
    }
}
