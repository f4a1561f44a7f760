/*
 * Handles the reply to toggleMark. On success it flips the local mark of the row at the stored
 * position and redraws; a failed reply leaves the row unchanged.
 */
package com.melvitix.whsmzx.push.rely;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class ToggleMarkCallback implements ResponseCallback {

	final YPushActivity activity;
	private final int position;
	
	ToggleMarkCallback(YPushActivity activity,int position){
		this.activity=activity;
		this.position=position;
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.flipMarkState(position);
	}

	@Override
	public void onFailure(String returnCode, String message) {}
}
