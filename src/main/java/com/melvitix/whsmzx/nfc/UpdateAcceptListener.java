package com.melvitix.whsmzx.nfc;

import android.content.DialogInterface;

class UpdateAcceptListener implements
		android.content.DialogInterface.OnClickListener {
	final PluginChecker owner;

	UpdateAcceptListener(PluginChecker apkupdatehelper) {
		owner = apkupdatehelper;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (owner.isApkDownloaded()) 
			owner.installApk();
		else 
			owner.startDownload();
	}
}
