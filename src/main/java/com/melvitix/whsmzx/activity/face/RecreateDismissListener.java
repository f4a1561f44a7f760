/*
 * Restarts the detection screen via Activity.recreate when the failure dialog from
 * onDetectionFailed is dismissed, so a new check begins with its fields set up again by onCreate.
 */
package com.melvitix.whsmzx.activity.face;

import android.content.DialogInterface;

/**
 * Recreate (重新启动)
 */
class RecreateDismissListener implements DialogInterface.OnDismissListener {

	final RealPersonRecognizeActivity activity;

	 RecreateDismissListener(RealPersonRecognizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.recreate();
	}
}
