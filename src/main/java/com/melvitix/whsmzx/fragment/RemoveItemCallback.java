/*
 * Removes a push message from the local list once the server confirms the delete; a failure leaves
 * the list as is.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class RemoveItemCallback implements ResponseCallback {
	final PersonMsgFragment fragment;
	private final int position;

	RemoveItemCallback(PersonMsgFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onSuccess(JSONObject json) {
		// position is the index captured when the request was made; removal shifts later items
		// down by one.
		fragment.messages.remove(position);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String errorCode, String errorMessage) {

	}
}
