/*
 * Handles the detail-info response. It keeps the JSON as payParams, fills the amount due, agent
 * number and formatted name into fields and views, then calls queryAgentDetail. On failure it
 * dismisses the loading dialog and disables the next button.
 */
package com.melvitix.whsmzx.activity.payment;

import org.json.JSONObject;

import com.melvitix.whsmzx.data.PaymentParser;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;

class PaymentDetailInfoCallback implements ResponseCallback {
    final PaymentCostDetailActivity activity;

    PaymentDetailInfoCallback(PaymentCostDetailActivity paymentCostDetailActivity) {
        this.activity = paymentCostDetailActivity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // payParams refers to the same JSONObject as json, so the putString below writes into the
        // response object itself.
        this.activity.payParams = json;
        this.activity.needPayAmount = JsonUtil.getString(json, "NeedPayAmt");
        this.activity.agentNo = JsonUtil.getString(json, "AgentNo");
        this.activity.bankText.setText(CommonUtil.formatName(JsonUtil.getString(json, "CifName")));
        JsonUtil.putString(this.activity.payParams, "NeedPayAmt", this.activity.needPayAmount);
        // The edit field shows the formatted amount, while needPayAmount keeps the unformatted
        // string.
        this.activity.amountEdit.setText(AmountFormatter.format(this.activity.needPayAmount));
        this.activity.acText.setText(this.activity.agentNo);
        // Only agent type "09" changes anything past this point: it parses the bill status into
        // payInfo and shows CarNo in place of AgentNo. Every other type keeps AgentNo.
        if (!"01".equals(this.activity.agentType) && !"02".equals(this.activity.agentType) && !"03".equals(this.activity.agentType) && !"04".equals(this.activity.agentType) && !"06".equals(this.activity.agentType)) {
            if ("09".equals(this.activity.agentType)) {
                this.activity.payInfo = PaymentParser.parseBillStatus(json);
                this.activity.acText.setText(JsonUtil.getString(json, "CarNo"));
            } else if (!"11".equals(this.activity.agentType) && !"12".equals(this.activity.agentType)) {
                "13".equals(this.activity.agentType);
            }
        }
        // The loading dialog stays up on success; only onFailure dismisses it here.
        this.activity.queryAgentDetail();
    }

    @Override
    public void onFailure(String code, String message) {
        ApiRequests.dismissLoadingDialog();
        this.activity.nextButton.setEnabled(false);
    }
}
