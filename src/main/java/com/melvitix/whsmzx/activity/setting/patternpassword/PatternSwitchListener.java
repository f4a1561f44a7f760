/*
 * Reacts to user toggles of the pattern switch. Turning it on starts pattern creation with request
 * code 200; turning it off asks for confirmation first.
 */
package com.melvitix.whsmzx.activity.setting.patternpassword;

import android.content.Intent;

import com.melvitix.whsmzx.activity.pattern.CreatePatternActivity;
import com.melvitix.whsmzx.widget.MySlipSwitch;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

class PatternSwitchListener implements MySlipSwitch.OnSwitchListener {
	final PatternSettingActivity activity;

	PatternSwitchListener(PatternSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both dialog click listeners read this field to dismiss the dialog, and it is replaced on
	 * every off toggle.
	 */
	UserDefinedDialog confirmDialog;

	@Override
	public void onSwitchChanged(boolean isChecked) {
		// A skipped event only resets the flag to true, so exactly one event is ignored each time
		// the flag is set to false.
		if (!activity.handleNextSwitchEvent) {
			activity.handleNextSwitchEvent = true;
		} else {
			if (isChecked) {
				Intent intent = new Intent(activity, CreatePatternActivity.class);
				intent.putExtras(activity.extras);
				activity.startActivityForResult(intent, 200);
			} else {
				// 提示用户是否关闭手势密码
				confirmDialog = new UserDefinedDialog(activity, "是否关闭手势密码", new KeepPatternClickListener(
						this), new ClosePatternClickListener(this));
				confirmDialog.show();
			}
		}
	}

}
