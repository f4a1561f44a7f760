package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;

//for check id card
class IdLookupTokenCallback implements ApiRequests.TokenNameCallback {

	/**
	 * Stores the token fetched after an ID lookup, whether it succeeded or failed, on the activity.
	 */
	final IdInfoCallback idInfoCallback;
	
	IdLookupTokenCallback(IdInfoCallback _idInfoCallback) {
		idInfoCallback = _idInfoCallback;
	}
	
	@Override
	public void onResult(String _tokenName) {
		idInfoCallback.activity.tokenName = _tokenName;
	}

}
