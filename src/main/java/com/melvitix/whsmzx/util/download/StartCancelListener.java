/*
 * Button listener that closes the dialog and then calls ApkDownloader.startCancelled(), ignoring
 * which button fired.
 */
package com.melvitix.whsmzx.util.download;

import android.content.DialogInterface;

class StartCancelListener implements DialogInterface.OnClickListener {
	final ApkDownloader owner;

	StartCancelListener(ApkDownloader owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.startCancelled();
	}
}
