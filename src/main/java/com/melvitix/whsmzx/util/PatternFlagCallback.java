/*
 * Receives the preLogin result for the guarded navigation path and records in
 * AppConfig.patternLockEnabled whether pattern lock is on. It then opens UnlockPatternActivity for
 * "0" or LoginActivity for "1", passing along the bundle that carries "from" and "classname".
 */
package com.melvitix.whsmzx.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.pattern.UnlockPatternActivity;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;

import org.json.JSONObject;

class PatternFlagCallback implements ApiRequests.PreLoginCallback {
	private final Activity activity;
	private final Bundle bundle;

	PatternFlagCallback(Activity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onResult(JSONObject result) {
		String patternFlag = JsonUtil.getString(result,
				"patternFlag");
		// Any value other than "0" turns the flag off, but only "1" also opens a screen; other
		// values leave the user where they are.
		AppConfig.patternLockEnabled = patternFlag.equals("0");
		if (patternFlag.equals("0")) {
			ActivityNavigator.openActivityWithBundle(activity,
					UnlockPatternActivity.class, bundle);
		} else if (patternFlag.equals("1")) {
			// The Intent is built directly rather than through ActivityNavigator, so an
			// "intentflag" in the bundle adds no flag here.
			Intent i = new Intent(activity, LoginActivity.class);
			i.putExtras(bundle);
			activity.startActivity(i);
		}
	}
}
