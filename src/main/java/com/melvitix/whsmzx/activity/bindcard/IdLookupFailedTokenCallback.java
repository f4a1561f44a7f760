package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;

//for check id card
class IdLookupFailedTokenCallback implements ApiRequests.TokenNameCallback {

	/**
	 * Stores the token fetched after a failed ID lookup on the activity.
	 */
	final IdInfoCallback idInfoCallback;
	
	IdLookupFailedTokenCallback(IdInfoCallback _idInfoCallback) {
		idInfoCallback = _idInfoCallback;
	}
	
	@Override
	public void onResult(String _tokenName) {
		idInfoCallback.activity.tokenName = _tokenName;
	}

}
