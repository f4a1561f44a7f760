/*
 * Starts CommentPhonePayActivity's screen once the amount options arrive. With a non-empty list it
 * binds the views, fills in the data and sends the detail query; an empty list stops the flow
 * there.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.data.PaymentParser;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class CommentPhonePayQueryCallback implements ResponseCallback {
	
	final CommentPhonePayActivity activity;
	
	CommentPhonePayQueryCallback(CommentPhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		this.activity.amountOptions = PaymentParser.parseTransferAmounts(resultObj);
		if (!CommonUtil.isEmpty(this.activity.amountOptions)) {
			// initViews runs first because the detail callback writes to views it binds, such as
			// mainBankText and commentListView.
			this.activity.initViews();
			this.activity.initData();
			this.activity.queryAgentDetail();
        }
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
		// No view is bound before the amounts load, so the screen stays inert.
	}

}
