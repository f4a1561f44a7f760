/*
 * Closes the dialog and finishes the update checker's context, which must be an Activity or the
 * cast throws.
 */
package com.melvitix.whsmzx.nfc;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements android.content.DialogInterface.OnClickListener {
	final PluginChecker owner;

	ExitClickListener(PluginChecker checker) {
		owner = checker;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) owner.context).finish();
	}
}
