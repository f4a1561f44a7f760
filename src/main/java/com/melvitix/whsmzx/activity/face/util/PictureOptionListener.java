/*
 * Click handler for a dialog option that hands its stored position to the DialogUtil listener's
 * intoPicture callback, if one is set, and then cancels the dialog.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.app.AlertDialog;
import android.view.View;

class PictureOptionListener implements View.OnClickListener {
	final DialogUtil util;
	private final int position;
	private final AlertDialog dialog;

	PictureOptionListener(DialogUtil util, int position, AlertDialog dialog) {
		this.util = util;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (util.mDialogUtilListener != null)
			util.mDialogUtilListener.intoPicture(position);
		dialog.cancel();
	}
}
