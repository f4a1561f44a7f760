/*
 * Handles the agent-detail response for CommentPhonePayActivity. It keeps the response as
 * payRequest, shows the formatted CifName, binds the payment history if it has arrived, and closes
 * the shared loading dialog. On failure it closes the dialog and disables nextButton, so no
 * payment can start without the details.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.adapter.PaymentHistoryAdapter;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class CommentPhonePayDetailCallback implements ResponseCallback {
	
	final CommentPhonePayActivity activity;
	
	CommentPhonePayDetailCallback(CommentPhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		// payRequest is the response object itself, not a copy, so the put below writes into it.
		this.activity.payRequest = resultObj;
        this.activity.payableAmount = JsonUtil.getString(resultObj,
        		"NeedPayAmt");
        this.activity.mainBankText.setText(CommonUtil.formatName(JsonUtil.getString(resultObj,
        		"CifName")));
        
        JsonUtil.put(this.activity.payRequest, "NeedPayAmt", this.activity.payableAmount);
        
        // paymentDetails is filled by CommentPhonePayListCallback; while it is still null,
        // commentListView gets no adapter here.
        if (this.activity.paymentDetails != null) {
            this.activity.historyAdapter = new PaymentHistoryAdapter(this.activity, this.activity.paymentDetails);
            this.activity.commentListView.setAdapter(this.activity.historyAdapter);
        }
        ApiRequests.dismissLoadingDialog();
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
		ApiRequests.dismissLoadingDialog();
		this.activity.nextButton.setEnabled(false);
	}

}
