/*
 * Reads the signature, WhtCardNo, pUid, Amount and RechargeOrderNo fields from the recharge
 * response and passes them, with the outer activity, to its recharge method; a failure is ignored.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class RechargeCallback implements ResponseCallback {
	final AdapterRechargeViewClickListener owner;

	RechargeCallback(
			AdapterRechargeViewClickListener ownerArg) {
		this.owner = ownerArg;
	}

	@Override
	public void onSuccess(JSONObject response) {
		String signature = JsonUtil.getString(response,
				"signature");
		String cardNo = JsonUtil.getString(response,
				"WhtCardNo");
		String id = JsonUtil.getString(response, "pUid");
		String amount = JsonUtil.getString(response, "Amount");
		String orderNo = JsonUtil.getString(response,
				"RechargeOrderNo");
		// The arguments go in a different order from the reads: card number, amount, order number,
		// pUid, signature.
		this.owner.owner.outer.recharge(
				this.owner.owner.outer, cardNo,
				amount, orderNo, id, signature);
	}

	@Override
	public void onFailure(String code, String error) {
	}
}
