/*
 * Saves the token name requested in MyCardBindFirstLoginActivity.initData to tokenName, which
 * submitBind sends as "_tokenName".
 */
package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

class MyCardBindFirstLoginTokenCallback implements ApiRequests.TokenNameCallback {
		final MyCardBindFirstLoginActivity activity;

		MyCardBindFirstLoginTokenCallback(MyCardBindFirstLoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(String tokenName) {
			activity.tokenName = tokenName;
		}
	}
