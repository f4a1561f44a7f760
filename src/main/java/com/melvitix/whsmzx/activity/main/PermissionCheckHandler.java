/*
 * Drives a periodic permission check for a WebViewActivity. Message 2 sends CheckUserPermission.do
 * while the page is visible, and PermissionCheckCallback reposts message 2 after each success,
 * which forms a two-minute loop.
 */
package com.melvitix.whsmzx.activity.main;

import android.os.Handler;
import android.os.Message;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;

import org.json.JSONObject;

/**
 * Handle permission check.
 */
class PermissionCheckHandler extends Handler {

	final WebViewActivity activity;
	
	PermissionCheckHandler(WebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			// While the page is hidden, no request is sent and nothing reposts message 2, so the
			// loop ends until something sends message 2 again.
			if (activity.pageVisible) {
				JSONObject json = new JSONObject();
				JsonUtil.put(json, "Permission", "Permission");
				new NetworkRequestTask(activity, "CheckUserPermission.do", json, new PermissionCheckCallback(this)).execute();
			}
			break;
		default:
			break;
		}
	}
}
