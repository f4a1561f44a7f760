/*
 * Button listener that dismisses the dialog and then calls ApkDownloader.startConfirmed(). The
 * which argument is ignored, so any button it is attached to confirms.
 */
package com.melvitix.whsmzx.util.download;

import android.content.DialogInterface;

class StartConfirmListener implements DialogInterface.OnClickListener {
	final ApkDownloader owner;

	StartConfirmListener(ApkDownloader owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.startConfirmed();
	}
}
