/*
 * Runs on the thread of the Looper it is bound to: for a message with what 1 it appends arg1 to
 * the activity's selectedIndexes, and it ignores every other code.
 */
package com.melvitix.whsmzx.menu;

import android.os.Handler;
import android.os.Message;

class CustomListHandler extends Handler {
	final CustomListActivity activity;

	CustomListHandler(CustomListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.selectedIndexes.add(msg.arg1 + "");
			break;
		default:
			break;
		}
	}
}
