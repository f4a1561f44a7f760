/*
 * Builds the detail activity's payment list from a history response. The list holds the parsed
 * details plus one trailing item of type 1 carrying the amount due, shown through a
 * PaymentCostAdapter that also gets the agent type, handler and payInfo. The loading dialog is
 * dismissed on both outcomes.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.bean.PaymentHisDetail;
import com.melvitix.whsmzx.adapter.PaymentCostAdapter;
import com.melvitix.whsmzx.data.PaymentParser;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class PaymentHisDetailCallback implements ResponseCallback {
    final PaymentCostDetailActivity activity;

    PaymentHisDetailCallback(PaymentCostDetailActivity paymentCostDetailActivity) {
        this.activity = paymentCostDetailActivity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.activity.details = PaymentParser.parsePaymentHistory(json);
        // The extra item is appended last, so it always follows the parsed history rows.
        PaymentHisDetail paymentHisDetail = new PaymentHisDetail();
        paymentHisDetail.setNeedPayAmount(this.activity.needPayAmount);
        paymentHisDetail.setItemType(1);
        if (this.activity.details != null) {
            this.activity.details.add(paymentHisDetail);
        } else {
            // A null parse result still yields a list holding just that trailing item.
            this.activity.details = new ArrayList<>();
            this.activity.details.add(paymentHisDetail);
        }
        this.activity.detailAdapter = new PaymentCostAdapter(this.activity, this.activity.details, this.activity.agentType, this.activity.handler, this.activity.payInfo);
        this.activity.paymentListView.setAdapter(this.activity.detailAdapter);
        ApiRequests.dismissLoadingDialog();
    }

    @Override
    public void onFailure(String code, String message) {
        ApiRequests.dismissLoadingDialog();
        this.activity.nextButton.setEnabled(false);
    }
}
