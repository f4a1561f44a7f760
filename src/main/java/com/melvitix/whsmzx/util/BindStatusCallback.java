/*
 * Handles the account-info response for the bind check. An absent or empty "List" array leads to a
 * card-binding screen. A non-empty array leads to a first-login variant, with the whole response
 * passed under "jsonObject". A noAcctStatus of "1" selects the bindcard screens, "0" selects the
 * my_card screens, and any other value opens nothing. Login and pattern screens are finished
 * afterwards in every success case.
 */
package com.melvitix.whsmzx.util;

import android.app.Activity;
import android.os.Bundle;

import com.melvitix.whsmzx.activity.bindcard.BindCardActivity;
import com.melvitix.whsmzx.activity.bindcard.BindCardFirstLoginActivity;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.my_card.MyCardBindActivity;
import com.melvitix.whsmzx.activity.my_card.MyCardBindFirstLoginActivity;
import com.melvitix.whsmzx.activity.pattern.CreatePatternActivity;
import com.melvitix.whsmzx.activity.pattern.UnlockPatternActivity;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class BindStatusCallback implements ResponseCallback {
	private final String noAcctStatus;
	private final Activity activity;
	private final Bundle bundle;

	BindStatusCallback(String noAcctStatus, Activity activity,
			Bundle bundle) {
		this.noAcctStatus = noAcctStatus;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		JSONArray jsons = JsonUtil.getJSONArray(jsonObject, "List");
		if (jsons == null || jsons.length() == 0) {
			if ("1".equals(noAcctStatus)) {
				ActivityNavigator.openActivityWithBundle(activity,
						BindCardActivity.class, bundle);
			} else if ("0".equals(noAcctStatus)) {
				ActivityNavigator.openActivityWithBundle(activity,
						MyCardBindActivity.class, bundle);
			}

		} else {
			bundle.putString("jsonObject", jsonObject.toString());
			if ("1".equals(noAcctStatus)) {
				ActivityNavigator.openActivityWithBundle(activity,
						BindCardFirstLoginActivity.class, bundle);
			} else if ("0".equals(noAcctStatus)) {
				ActivityNavigator.openActivityWithBundle(activity,
						MyCardBindFirstLoginActivity.class, bundle);
			}
		}

		// This runs even when no screen was opened because noAcctStatus was neither "1" nor "0".
		if ((activity instanceof LoginActivity)
				|| (activity instanceof UnlockPatternActivity)
				|| (activity instanceof CreatePatternActivity)) {
			activity.finish();
		}
	}

	/**
	 * Failure neither navigates nor finishes, so the user stays on the current screen.
	 */
	@Override
	public void onFailure(String resultCode,
			String resultMessage) {
	}
}
