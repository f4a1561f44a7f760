/*
 * Applies the server's reply to the status check that refreshSwitchState sends when the stored
 * flag says the lock is on.
 */
package com.melvitix.whsmzx.activity.setting.patternpassword;

import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

/**
 * Sets the switch from the server's patternFlag, where "0" means on, and records the result in
 * AppConfig.patternLockEnabled.
 */
class PatternFlagCallback implements ResponseCallback {
	final PatternSettingActivity activity;

	PatternFlagCallback(PatternSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * A failed check changes neither the switch nor AppConfig.
	 */
	@Override
	public void onFailure(String respCode, String respDesc) {
	}

	@Override
	public void onSuccess(JSONObject result) {
		String flag = JsonUtil.getString(result, "patternFlag");
		// Any value other than "0" leaves the switch off and sets handleNextSwitchEvent, so the
		// user's next toggle is acted on instead of skipped.
		AppConfig.patternLockEnabled = flag.equals("0");
		if (AppConfig.patternLockEnabled) {
			if (flag.equals("0")) {
				activity.switchView.setChecked(true);
			} else {
				activity.switchView.setChecked(false);
				activity.handleNextSwitchEvent = true;
			}
		} else {
			activity.switchView.setChecked(false);
			activity.handleNextSwitchEvent = true;
		}
	}
}
