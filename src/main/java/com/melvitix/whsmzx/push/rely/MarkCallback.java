/*
 * Handles the reply to markAsRead. On success it removes the row at the stored position from both
 * the shown list and the tab's list; a failed reply is ignored, so the row stays.
 */
package com.melvitix.whsmzx.push.rely;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class MarkCallback implements ResponseCallback {
	final YPushActivity activity;
	private final int position;

	MarkCallback(YPushActivity activity,int position){
		this.activity=activity;
		this.position=position;
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.removeItem(position);
	}

	@Override
	public void onFailure(String returnCode, String message) {
	}
}
