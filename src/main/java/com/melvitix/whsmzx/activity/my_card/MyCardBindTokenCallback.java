/*
 * Stores a fetched token name in MyCardBindActivity.tokenName, replacing any earlier value.
 */
package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

class MyCardBindTokenCallback implements ApiRequests.TokenNameCallback {
		final MyCardBindActivity activity;

		MyCardBindTokenCallback(MyCardBindActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(String tokenName) {
			activity.tokenName = tokenName;
		}
	}
