/*
 * Click handler for a dialog option that passes its stored position to the DialogUtil listener's
 * intoCamera callback, then cancels the dialog.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.app.AlertDialog;
import android.view.View;

class CameraOptionListener implements View.OnClickListener {
	final DialogUtil util;
	private final int position;
	private final AlertDialog dialog;

	CameraOptionListener(DialogUtil util, int position, AlertDialog dialog) {
		this.util = util;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (util.mDialogUtilListener != null)
			util.mDialogUtilListener.intoCamera(position);
		// The dialog is cancelled even when no listener is set.
		dialog.cancel();
	}
}
