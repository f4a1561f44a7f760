/*
 * Stores a received token as tokenName on the BindCardTrdPwdActivity held by the given
 * TrdPwdBindSuccessCallback.
 */
package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;

class TrdPwdFailedTokenCallback implements ApiRequests.TokenNameCallback {

	final TrdPwdBindSuccessCallback bindSuccessCallback;

	TrdPwdFailedTokenCallback(TrdPwdBindSuccessCallback _callback) {
		bindSuccessCallback = _callback;
	}

	@Override
	public void onResult(String _tokenName) {
		bindSuccessCallback.activity.tokenName = _tokenName;
	}
}
