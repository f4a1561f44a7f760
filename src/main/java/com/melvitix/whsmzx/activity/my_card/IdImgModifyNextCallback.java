package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

/**
 * After a successful check it uploads the ID photos, then frees the bitmaps and re-enables the
 * next button; the upload's callback opens ChangeAccountActivity. A refused check re-enables the
 * button for a retry.
 */
class IdImgModifyNextCallback implements ResponseCallback {
	final IdImgModifyActivity activity;

	IdImgModifyNextCallback(IdImgModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.uploadIdentity();
		activity.recycleBitmaps();
		activity.nextButton.setEnabled(true);
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
		activity.nextButton.setEnabled(true);
	}
}
