/*
 * Dialog button handler that finishes the activity held by the given DialogUtil, whatever button
 * index it receives.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final DialogUtil util;

	FinishOnClickListener(DialogUtil util) {
		this.util = util;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		util.activity.finish();
	}
}
