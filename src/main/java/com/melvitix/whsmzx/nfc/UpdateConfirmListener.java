/*
 * Closes the dialog, then installs the APK if the checker reports it already downloaded, and
 * otherwise starts downloading it.
 */
package com.melvitix.whsmzx.nfc;

import android.content.DialogInterface;

class UpdateConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final PluginChecker owner;

	UpdateConfirmListener(PluginChecker checker) {
		owner = checker;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (owner.isApkDownloaded()) {
			owner.installApk();
		} else {
			owner.startDownload();
		}
	}
}
