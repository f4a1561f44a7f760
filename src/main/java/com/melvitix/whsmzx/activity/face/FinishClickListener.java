/*
 * Closes the detection screen when its back image is tapped; init attaches it to the back view.
 */
package com.melvitix.whsmzx.activity.face;

import android.view.View;

/**
 * 返回
 */
class FinishClickListener implements View.OnClickListener {

	final RealPersonRecognizeActivity activity;

	FinishClickListener(RealPersonRecognizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
