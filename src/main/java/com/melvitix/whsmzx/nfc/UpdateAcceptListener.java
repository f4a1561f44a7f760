package com.melvitix.whsmzx.nfc;

import android.content.DialogInterface;

class UpdateAcceptListener implements
		android.content.DialogInterface.OnClickListener {
	final UpdateChecker2 owner;

	UpdateAcceptListener(UpdateChecker2 apkupdatehelper) {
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
