/*
 * Continues PhonePayActivity's setup once the promotion query succeeds: with a non-empty amount
 * list it binds the views, prefills them and loads saved payees. An empty list or a failure leaves
 * the screen with only its layout and title bar.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.data.PaymentParser;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class PromotionQueryCallback implements ResponseCallback {
	
	final PhonePayActivity activity;
	
	PromotionQueryCallback(PhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		this.activity.promotionList = PaymentParser.parseTransferAmounts(resultObj);
        if (!CommonUtil.isEmpty(this.activity.promotionList)) {
            // This order is required: fillViews uses the bound views, and AgentQueryCallback uses
            // payeeListView.
            this.activity.initViews();
            this.activity.fillViews();
            this.activity.queryAgents();
        }
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
	}

}
