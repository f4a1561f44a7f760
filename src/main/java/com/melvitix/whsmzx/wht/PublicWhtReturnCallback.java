/*
 * Handles the reply to the not-logged-in return request. On success it refreshes the token,
 * removes the record at selectedPosition, notifies the adapter and calls showRefundSuccess; on
 * failure it only refreshes the token.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PublicWhtReturnCallback implements ResponseCallback {
	final ReturnClickListener owner;

	PublicWhtReturnCallback(
			ReturnClickListener ownerArg) {
		this.owner = ownerArg;
	}

	@Override
	public void onSuccess(JSONObject response) {
		this.owner.owner.outer.requestToken();
		// The index was saved by ReturnClickListener before the request, so records must not have
		// changed since.
		this.owner.owner.outer.records
				.remove(this.owner.owner.outer.selectedPosition);
		this.owner.owner.outer.expandAdapter.notifyDataSetChanged();
		this.owner.owner.outer.showRefundSuccess();
	}

	@Override
	public void onFailure(String code, String error) {
		this.owner.owner.outer.requestToken();
	}
}
