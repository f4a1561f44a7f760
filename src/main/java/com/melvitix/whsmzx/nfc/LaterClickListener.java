/*
 * Closes the dialog and reports UPDATE_LATER back to the checker's host activity through
 * updateHandlerBack.
 */
package com.melvitix.whsmzx.nfc;

import android.content.DialogInterface;

class LaterClickListener implements android.content.DialogInterface.OnClickListener {
	final PluginChecker owner;

	LaterClickListener(PluginChecker checker) {
		owner = checker;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.hostActivity.updateHandlerBack(UpdateHandler.UPDATE_LATER);
	}
}
