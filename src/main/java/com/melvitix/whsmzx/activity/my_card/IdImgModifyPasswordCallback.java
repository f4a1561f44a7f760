/*
 * Forwards the content string given to this ApiRequests.ContentCallback, unchanged, to the
 * activity's submitCheck method.
 */
package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;

class IdImgModifyPasswordCallback implements ApiRequests.ContentCallback {
	final IdImgModifyActivity activity;

	IdImgModifyPasswordCallback(IdImgModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String content) {
		activity.submitCheck(content);
	}
}
