/*
 * Handles the reply to a payment order. On success it closes pay.dialog if showing, refreshes the
 * token, stores the returned order number and requests the recharge signature. On failure it
 * refreshes the token. For the two discount codes it offers a dialog to continue at the original
 * amount or to retry the discount request.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import org.json.JSONObject;

class PayOrderCallback implements ResponseCallback {
			final WhtPay pay;
			
			PayOrderCallback(WhtPay whtPay) {
				this.pay = whtPay;
			}
			
			@Override
			public void onSuccess(JSONObject result) {
				if(pay.dialog != null && pay.dialog.isShowing()){
					pay.dialog.dismiss();
				}
				pay.requestToken(0);
				
				// The order number must be stored before requestRechargeSign, since
				// RechargeSignCallback later passes rechargeOrderNo to recharge.
				pay.rechargeOrderNo = JsonUtil.getString(result, "RechargeOrderNo");
				pay.requestRechargeSign();
			}
			
			@Override
			public void onFailure(String responseCodeString,
					String responseMsg) {
				pay.requestToken(0);
				// Failure codes other than these two only refresh the token.
				if(responseCodeString.equals("validation.no.favorable")){
					UserDefinedDialog favorableDialog = new UserDefinedDialog(pay, "优惠名额已满，如果继续支付将以原金额提交，是否继续?", new PayCancelListener(this), new PayContinueListener(this));
					favorableDialog.setPositiveText("是");
					favorableDialog.setNegativeText("否");
					favorableDialog.show();
					
				}else if(responseCodeString.equals("validation.part.no.favorable")){
					UserDefinedDialog partFavorableDialog = new UserDefinedDialog(pay, "优惠名额已抢完", null, new PayPartialListener(this));
					partFavorableDialog.setPositiveText("是");
					partFavorableDialog.show();
				}
			}
		}
