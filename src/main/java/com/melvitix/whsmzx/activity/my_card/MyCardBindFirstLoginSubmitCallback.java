/*
 * Passes the string from ApiRequests.getServerTime to submitBind, which uses it to encrypt the
 * password in the bind request.
 */
package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

class MyCardBindFirstLoginSubmitCallback implements ApiRequests.ContentCallback {
		final MyCardBindFirstLoginActivity activity;

		MyCardBindFirstLoginSubmitCallback(MyCardBindFirstLoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(String content) {
			activity.submitBind(content);
		}
		
	}
