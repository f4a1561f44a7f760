/*
 * Stores the token name from a WhtPay token response, then lets the request code chosen at
 * construction decide the next step; a failure changes nothing.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PayTokenCallback implements ResponseCallback {
	private final int requestCode;
	final WhtPay owner;

	PayTokenCallback(WhtPay ownerArg,
			int requestCode) {
		this.owner = ownerArg;
		this.requestCode = requestCode;
	}

	@Override
	public void onSuccess(JSONObject response) {
		this.owner.tokenName = JsonUtil.getString(response,
				"_tokenName");
		// Code 0 stops after storing the token, 1 confirms the payment, and 2 shows the dialog
		// before sending an auth code; any other code does nothing.
		switch (this.requestCode) {
		case 0:
			return;
		case 1:
			this.owner.confirmPayment();
			return;
		case 2:
			this.owner.dialog.show();
			this.owner.sendAuthCode();
			return;
		}
	}

	@Override
	public void onFailure(String code, String error) {
	}
}
