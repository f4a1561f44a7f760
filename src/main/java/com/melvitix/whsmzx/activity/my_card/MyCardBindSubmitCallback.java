/*
 * Forwards the content string received by this ApiRequests.ContentCallback, unchanged, to
 * MyCardBindActivity.submitAddCard.
 */
package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

class MyCardBindSubmitCallback implements ApiRequests.ContentCallback {
		final MyCardBindActivity activity;

		MyCardBindSubmitCallback(MyCardBindActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(String content) {
			activity.submitAddCard(content);
		}
	}
