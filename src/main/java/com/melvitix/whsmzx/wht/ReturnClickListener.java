/*
 * Starts a return request for the tapped record. The view's Integer tag becomes the outer
 * selectedPosition and selectedRecord, and a JSON body is built from the record's card and order
 * numbers, the outer uid and tokenName. A logged-in session posts WHTAcctReturn.do with
 * WhtReturnCallback, and any other session posts PublicWHTAcctReturn.do with
 * PublicWhtReturnCallback.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class ReturnClickListener implements View.OnClickListener {
	final WhtDetailActivity.RecordExpandableAdapter owner;

	ReturnClickListener(
			WhtDetailActivity.RecordExpandableAdapter ownerArg) {
		this.owner = ownerArg;
	}

	@Override
	public void onClick(View v) {
		// The position is saved before the request so that the callback can remove this same index
		// from records.
		this.owner.outer.selectedPosition = (Integer) v.getTag();
		this.owner.outer.selectedRecord = this.owner.outer.records
				.get(this.owner.outer.selectedPosition);
		JSONObject reqobj = new JSONObject();
		if (SessionManager.isLoggedIn()) {
			try {
				reqobj.put("WhtCardNo",
						owner.outer.selectedRecord.getCardNo());
				reqobj.put("pUid", owner.outer.uid);
				reqobj.put("WhtRechargeId", owner.outer.selectedRecord.getOrderNo());
				reqobj.put("_tokenName", owner.outer.tokenName);
			} catch (JSONException e1) {
				// A failed put is only logged, and the request is still sent with the fields added
				// so far.
				e1.printStackTrace();
			}
			NetworkRequestTask task = new NetworkRequestTask(owner.outer,
					"WHTAcctReturn.do", reqobj, 1,
					new WhtReturnCallback(this));
			task.withLoadingMessage("请稍候...");
			task.execute();
		} else {
			try {
				reqobj.put("WhtCardNo",
						owner.outer.selectedRecord.getCardNo());
				reqobj.put("pUid", owner.outer.uid);
				reqobj.put("WhtRechargeId", owner.outer.selectedRecord.getOrderNo());
				reqobj.put("_tokenName", owner.outer.tokenName);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			NetworkRequestTask task = new NetworkRequestTask(owner.outer,
					"PublicWHTAcctReturn.do", reqobj, 1,
					new PublicWhtReturnCallback(this));
			task.withLoadingMessage("请稍候...");
			task.execute();
		}
	}
}
