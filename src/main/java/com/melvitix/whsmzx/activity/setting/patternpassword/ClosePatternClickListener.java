/*
 * Handles the confirm dialog's close choice: it asks the activity to turn the pattern lock off on
 * the server, then dismisses the dialog if it is still showing.
 */
package com.melvitix.whsmzx.activity.setting.patternpassword;

import android.view.View;

class ClosePatternClickListener implements View.OnClickListener {
	final PatternSwitchListener switchListener;

	ClosePatternClickListener(PatternSwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	public void onClick(View v) {
		switchListener.activity.closePattern();
		if (switchListener.confirmDialog != null && switchListener.confirmDialog.isShowing()) {
			switchListener.confirmDialog.dismiss();
		}
	}
}
