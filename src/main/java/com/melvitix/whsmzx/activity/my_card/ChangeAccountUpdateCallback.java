package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.activity.result.ResultActivity;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;

import org.json.JSONObject;

/**
 * On success this opens ResultActivity. Errors are ignored, so a failure leaves the screen
 * unchanged.
 */
class ChangeAccountUpdateCallback implements ResponseCallback {
	final ChangeAccountActivity activity;

	ChangeAccountUpdateCallback(ChangeAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		ActivityNavigator.openActivity(activity, ResultActivity.class);
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
	}
}
