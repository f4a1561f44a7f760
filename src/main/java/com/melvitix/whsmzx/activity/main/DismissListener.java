/*
 * Dialog listener that finishes the activity on confirm and on cancel alike, so either button
 * closes the screen.
 */
package com.melvitix.whsmzx.activity.main;

import com.melvitix.whsmzx.util.dialog.DialogListener;

class DismissListener implements DialogListener {

	final ToOtherAppActivity activity;
	
	DismissListener(ToOtherAppActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		activity.finish();
	}

	@Override
	public void onCancel() {
		activity.finish();
	}
}
