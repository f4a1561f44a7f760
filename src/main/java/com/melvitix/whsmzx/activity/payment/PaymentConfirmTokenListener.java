/*
 * Stores the token name that ApiRequests reports on PaymentConfirmActivity, replacing any earlier
 * value.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.http.ApiRequests;

class PaymentConfirmTokenListener implements ApiRequests.TokenNameCallback {
	
	final PaymentConfirmActivity activity;
	
	PaymentConfirmTokenListener(PaymentConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String tokenName) {
		this.activity.tokenName = tokenName;
	}

}
