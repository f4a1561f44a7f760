/*
 * On a successful AgentPayConfirm.do response, opens PaymentConfirmActivity with payJson
 * serialized under the "json" key; the response body itself is not read.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;

import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PayConfirmCallback implements ResponseCallback {
	
	final PhonePayActivity activity;
	
	PayConfirmCallback(PhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		// A new bundle is built on every success and kept on the activity as confirmBundle.
		this.activity.confirmBundle = new Bundle();
        this.activity.confirmBundle.putString("json", this.activity.payJson.toString());
        ActivityNavigator.openActivityWithBundle(this.activity, PaymentConfirmActivity.class, this.activity.confirmBundle);
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
	}

}
