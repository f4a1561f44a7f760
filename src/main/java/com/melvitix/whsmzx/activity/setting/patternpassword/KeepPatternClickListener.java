/*
 * Handles the confirm dialog's keep choice by putting the switch back on and closing the dialog,
 * without sending anything to the server.
 */
package com.melvitix.whsmzx.activity.setting.patternpassword;

import android.view.View;

class KeepPatternClickListener implements View.OnClickListener {
	final PatternSwitchListener switchListener;

	KeepPatternClickListener(PatternSwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	public void onClick(View v) {
		// 恢复开关为开启状态
		switchListener.activity.switchView.setOnSwitchListener(null);
		// The listener is detached while the switch is set back on, so this change is not reported
		// to PatternSwitchListener and cannot reopen the dialog.
		switchListener.activity.switchView.setChecked(true);
		switchListener.activity.switchView.setOnSwitchListener(switchListener.activity.switchListener);
		switchListener.activity.switchView.requestLayout();
		if (switchListener.confirmDialog != null && switchListener.confirmDialog.isShowing()) {
			switchListener.confirmDialog.dismiss();
		}
	}
}
