/*
 * Handles the account-info response for the no-account check. An absent or empty "List" array
 * opens BindCardActivity. A non-empty array opens BindCardFirstLoginActivity with the whole
 * response under "jsonObject". Unlike BindStatusCallback, no status value affects the choice, so a
 * successful response always opens one of these two screens before login and pattern screens are
 * finished.
 */
package com.melvitix.whsmzx.util;

import android.app.Activity;
import android.os.Bundle;

import com.melvitix.whsmzx.activity.bindcard.BindCardActivity;
import com.melvitix.whsmzx.activity.bindcard.BindCardFirstLoginActivity;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.pattern.CreatePatternActivity;
import com.melvitix.whsmzx.activity.pattern.UnlockPatternActivity;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class NoAcctStatusCallback implements ResponseCallback {
	private final Activity activity;
	private final Bundle bundle;

	NoAcctStatusCallback(Activity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		JSONArray jsons = JsonUtil.getJSONArray(jsonObject, "List");
		if (jsons == null || jsons.length() == 0) {
			ActivityNavigator.openActivityWithBundle(activity,
					BindCardActivity.class, bundle);
		} else {
			// The response is serialized to a string because a Bundle cannot hold a JSONObject
			// directly.
			bundle.putString("jsonObject", jsonObject.toString());
			ActivityNavigator.openActivityWithBundle(activity,
					BindCardFirstLoginActivity.class, bundle);
		}

		if ((activity instanceof LoginActivity)
				|| (activity instanceof UnlockPatternActivity)
				|| (activity instanceof CreatePatternActivity)) {
			activity.finish();
		}
	}

	/**
	 * A failed request neither navigates nor finishes the current screen.
	 */
	@Override
	public void onFailure(String resultCode,
			String resultMessage) {
	}
}
