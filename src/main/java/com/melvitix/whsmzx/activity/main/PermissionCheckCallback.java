/*
 * Reply to the user-permission check. Each success schedules message 2 on the web activity's
 * handler two minutes later, which repeats the check; a failure schedules nothing, so the polling
 * stops.
 */
package com.melvitix.whsmzx.activity.main;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PermissionCheckCallback implements ResponseCallback {

	final PermissionCheckHandler handler;
	
	PermissionCheckCallback(PermissionCheckHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		// 1000 * 60 * 2 = 120000 ms, which is two minutes.
		handler.activity.handler.sendEmptyMessageDelayed(2, 1000 * 60 * 2);
	}

	@Override
	public void onFailure(String code, String message) {
	}
}
