/*
 * Stores the parsed payment history on CommentPhonePayActivity and only then calls queryAgentPay,
 * so the next request starts after the history has arrived. On failure it closes the loading
 * dialog and disables nextButton, which ends the chain.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.data.PaymentParser;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class CommentPhonePayListCallback implements ResponseCallback {
	
	final CommentPhonePayActivity activity;
	
	CommentPhonePayListCallback(CommentPhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		this.activity.paymentDetails = PaymentParser.parsePaymentHistory(resultObj);
        this.activity.queryAgentPay();
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
		ApiRequests.dismissLoadingDialog();
		this.activity.nextButton.setEnabled(false);
	}

}
