/*
 * Receives the outcome of the request sent by closePattern, which turns the pattern lock off.
 */
package com.melvitix.whsmzx.activity.setting.patternpassword;

import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

class PatternDisableCallback implements ResponseCallback {
	final PatternSettingActivity activity;

	PatternDisableCallback(PatternSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		// On success, the stored flag becomes "1" (off) and the global lock flag is cleared, so
		// both readings agree that the lock is off.
		PrefUtil.putString(activity, "username", AppConfig.userName);
		PrefUtil.putString(activity, "patternFlag", "1");
		AppConfig.patternLockEnabled = false;
	}

	@Override
	public void onFailure(String respCode, String respDesc) {
		// On failure, the switch is put back on with its listener detached, to match the lock that
		// is still active.
		activity.switchView.setOnSwitchListener(null);
		activity.switchView.setChecked(true);
		activity.switchView.setOnSwitchListener(activity.switchListener);
		activity.switchView.requestLayout();
	}

}
