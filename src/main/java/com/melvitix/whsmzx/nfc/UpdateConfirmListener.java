package com.melvitix.whsmzx.nfc;

import android.content.DialogInterface;

class UpdateConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final PluginChecker owner;

	UpdateConfirmListener(PluginChecker apkupdatehelper) {
		owner = apkupdatehelper;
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
