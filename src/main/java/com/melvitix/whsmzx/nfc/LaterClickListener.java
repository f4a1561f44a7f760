package com.melvitix.whsmzx.nfc;

import android.content.DialogInterface;

class LaterClickListener implements android.content.DialogInterface.OnClickListener {
	final UpdateChecker2 owner;

	LaterClickListener(UpdateChecker2 apkupdatehelper) {
		owner = apkupdatehelper;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.hostActivity.updateHandlerBack(2);
	}
}
