/*
 * Stores the token from ApiRequests.getToken on PswModifyActivity, replacing any earlier one, for
 * the next password change request.
 */
package com.melvitix.whsmzx.activity.setting.reset_psw;

import com.melvitix.whsmzx.http.ApiRequests;

class PswTokenCallback implements ApiRequests.TokenNameCallback {
	final PswModifyActivity activity;

	PswTokenCallback(PswModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String tokenName) {
		activity.tokenName = tokenName;
	}
}
