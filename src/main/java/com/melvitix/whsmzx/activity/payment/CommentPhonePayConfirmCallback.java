/*
 * Finishes the confirm request for CommentPhonePayActivity: any success calls goToPaymentConfirm,
 * and the response body is not read.
 */
package com.melvitix.whsmzx.activity.payment;

import org.json.JSONObject;

import com.melvitix.whsmzx.http.ResponseCallback;

class CommentPhonePayConfirmCallback implements ResponseCallback {
	
	final CommentPhonePayActivity activity;
	
	CommentPhonePayConfirmCallback(CommentPhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		this.activity.goToPaymentConfirm();
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
	}

}
