/*
 * Handles the pay-info response in PhonePayActivity's pay flow. It reads the amount due and, for
 * agent type "11", checks it against the chosen top-up. It then stores the response, with the
 * chosen amount added under Amount, as payJson and calls confirmPay.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class PayInfoQueryCallback implements ResponseCallback {
	
	final PhonePayActivity activity;
	
	PayInfoQueryCallback(PhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		this.activity.needPayAmt = JsonUtil.getString(resultObj, "NeedPayAmt");
        // Every minus sign is removed, so "-50.00" becomes "50.00" before the comparison below.
        this.activity.needPayAmt = this.activity.needPayAmt.replace("-", "");
        // For agent type "11" the top-up must cover the amount due
        if ("11".equals(this.activity.agentType)) {
            if (CommonUtil.isLessThan(this.activity.payAmount, this.activity.needPayAmt)) {
                CommonUtil.showToast(this.activity, "充值金额不能小于应缴金额");
                // Returning here skips both payJson and confirmPay, so no confirm request is sent.
                return;
            }
        }
        // payJson becomes the response object itself, and PayConfirmCallback later serializes it
        // for PaymentConfirmActivity.
        this.activity.payJson = resultObj;
        JsonUtil.put(this.activity.payJson, "Amount", this.activity.payAmount);
        this.activity.confirmPay();
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
	}

}
