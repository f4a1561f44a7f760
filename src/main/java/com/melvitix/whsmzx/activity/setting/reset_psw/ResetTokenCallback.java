/*
 * Stores the token from ApiRequests.getToken on ResetPswConfirmActivity, replacing any earlier
 * one, for the next reset request.
 */
package com.melvitix.whsmzx.activity.setting.reset_psw;

import com.melvitix.whsmzx.http.ApiRequests;

class ResetTokenCallback implements ApiRequests.TokenNameCallback {
	final ResetPswConfirmActivity activity;

	ResetTokenCallback(ResetPswConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String tokenName) {
		activity.tokenName = tokenName;
	}
}
