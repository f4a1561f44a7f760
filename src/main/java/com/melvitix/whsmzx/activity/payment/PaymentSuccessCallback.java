/*
 * Opens the result page after a successful payment, listing the masked account, the agent number
 * and the formatted amount, and passing MainActivity's class name. Agent types "11", "01" and "02"
 * use transfer-style labels and fixed title strings. Other types take their title from
 * AgentTypeMap. On failure, no page opens and a new token name is requested.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.AgentTypeMap;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

class PaymentSuccessCallback implements ResponseCallback {
    final PaymentConfirmActivity activity;

    PaymentSuccessCallback(PaymentConfirmActivity paymentConfirmActivity) {
        this.activity = paymentConfirmActivity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // Each line is a label, then a full-width colon, then the value; for example, the masked
        // account follows tran_out_account.
        ArrayList<String> arrayList = new ArrayList<>();
        if ("11".equals(this.activity.agentType) || "01".equals(this.activity.agentType) || "02".equals(this.activity.agentType)) {
            arrayList.add(this.activity.getString(R.string.tran_out_account) + "：" + CommonUtil.maskCardNumber(this.activity.accountNo));
            arrayList.add(this.activity.getString(R.string.tran_out_num) + "：" + this.activity.agentNo);
            arrayList.add(this.activity.getString(R.string.tran_in_amount) + "：" + AmountFormatter.format(this.activity.amount));
            ActivityNavigator.openResultPage(this.activity, R.string.Common_phone_pay, R.string.FundTransferIn_success, MainActivity.class.getName(), arrayList);
            // The return keeps the general payment lines from being added after the transfer-style
            // ones.
            return;
        }
        arrayList.add(this.activity.getString(R.string.tran_out_account) + "：" + CommonUtil.maskCardNumber(this.activity.accountNo));
        arrayList.add(this.activity.getString(R.string.payment_num) + "：" + this.activity.agentNo);
        arrayList.add(this.activity.getString(R.string.payment_amount) + "：" + AmountFormatter.format(this.activity.amount));
        ActivityNavigator.openResultPageWithText(this.activity, AgentTypeMap.AGENT_TYPE_NAMES.get(this.activity.agentType), this.activity.getString(R.string.Payment_success), MainActivity.class.getName(), arrayList);
    }

    @Override
    public void onFailure(String code, String message) {
        // No result page opens on error. A new token name is fetched and stored on the confirm
        // activity through PaymentFailedTokenCallback.
        ApiRequests.getToken(this.activity, new PaymentFailedTokenCallback(this));
    }
}
