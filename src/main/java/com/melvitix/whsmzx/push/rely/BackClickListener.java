/*
 * Handles the back button of the message screen. When ActivityManager reports exactly one entry,
 * it starts MainActivity before finishing the screen; with any other count it only finishes.
 */
package com.melvitix.whsmzx.push.rely;

import android.content.Intent;
import android.view.View;

import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.util.ActivityManager;

class BackClickListener implements View.OnClickListener {

	final YPushActivity activity;

	BackClickListener(YPushActivity parent){
		this.activity=parent;
	}

	@Override
	public void onClick(View v) {
		int count = ActivityManager.getInstance().size();
		if (count == 1) {
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
