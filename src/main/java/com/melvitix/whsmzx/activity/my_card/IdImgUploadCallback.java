package com.melvitix.whsmzx.activity.my_card;

import android.os.Bundle;

import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;

import org.json.JSONObject;

/**
 * After the ID photos are uploaded it frees the bitmaps, re-enables the next button and opens
 * ChangeAccountActivity with the account and mode 0. Errors are ignored.
 */
class IdImgUploadCallback implements ResponseCallback {
	final IdImgModifyActivity activity;

	IdImgUploadCallback(IdImgModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.recycleBitmaps();
		activity.nextButton.setEnabled(true);
		Bundle bundle = new Bundle();
		bundle.putParcelable("detail", activity.account);
		bundle.putInt("flag", 0);
		ActivityNavigator.openActivityWithBundle(activity, ChangeAccountActivity.class, bundle);
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
	}
}
