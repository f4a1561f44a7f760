/*
 * Handles the reply to a transfer out request. On success it builds a two-line summary of the
 * masked payee card and the formatted amount, picks a result message and opens the result page
 * that leads back to MyWalletActivity. On failure it fetches a fresh token into the activity.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.personal.MyWalletActivity;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 转出业务回调
 */
class TransferOutCallback implements ResponseCallback {

    final FundTransferOutConfirmActivity activity;

    TransferOutCallback(FundTransferOutConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Each entry is a label resource and a value joined by a full-width colon.
        ArrayList<String> items = new ArrayList<>();
        items.add(activity.getString(R.string.tran_in_account) + "：" + CommonUtil.maskCardNumber(activity.accountNo));
        items.add(activity.getString(R.string.tran_out_amount) + "：" + AmountFormatter.format(activity.amount));
        // The flag is read from the payee card chosen on the withdraw screen; InnerFlag "0" marks
        // another bank's card, as BankInner "0" does when binding.
        String  innerFlag = SessionManager.getCache().getBindCards(activity).get(activity.index).getInnerFlag();
        String message = activity.getString(R.string.FundTransferOut_success);
        // The manager message replaces the default only when both hold: isLessThan("50000",
        // amount) is true and the card's InnerFlag is "0"; with any other flag the default success
        // text is kept.
        if(CommonUtil.isLessThan("50000",activity.amount)&&"0".equals(innerFlag)){
            message =activity.getString(R.string.FundTransferOut_manager);
        }
        ActivityNavigator.openResultPageWithText(activity,
                activity.getString(R.string.fund_transfer_out_title),
                 message,
                MyWalletActivity.class.getName(),items);
    }

    @Override
    public void onFailure(String errCode, String errMsg) {
        ApiRequests.getToken(activity, new TransferOutFailedTokenCallback(this));
    }
}
