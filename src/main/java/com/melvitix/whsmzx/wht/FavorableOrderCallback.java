/*
 * Handles the reply to a discounted order. On success it records the recharge order number, closes
 * pay.dialog if showing, refreshes the token and requests the recharge signature. On failure it
 * refreshes the token. For two known codes it then offers a dialog to continue at the original
 * amount or to retry the discount request.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import org.json.JSONObject;

class FavorableOrderCallback implements ResponseCallback {
			final WhtPay pay;
			
			FavorableOrderCallback(WhtPay whtPay) {
				this.pay = whtPay;
			}
			
			@Override
			public void onSuccess(JSONObject result) {
				// rechargeOrderNo is set before requestRechargeSign, because later steps such as
				// RechargeSignCallback pass it to recharge.
				pay.rechargeOrderNo = JsonUtil.getString(result, "RechargeOrderNo");
				if(pay.dialog != null && pay.dialog.isShowing()){
					pay.dialog.dismiss();
				}
				pay.requestToken(0);
				pay.requestRechargeSign();
			}
			
			@Override
			public void onFailure(String responseCodeString,
					String responseMsg) {
				pay.requestToken(0);
				// Any other failure code shows nothing beyond the token refresh.
				if(responseCodeString.equals("validation.no.favorable")){
					UserDefinedDialog favorableDialog = new UserDefinedDialog(pay, "优惠名额已满，如果继续支付将以原金额提交，是否继续?", new FavorableCancelListener(this), new FavorableContinueListener(this));
					favorableDialog.setPositiveText("是");
					favorableDialog.setNegativeText("否");
					favorableDialog.show();
					
				}else if(responseCodeString.equals("validation.part.no.favorable")){
					// Only the positive text is set; its listener retries requestFavorable.
					UserDefinedDialog partFavorableDialog = new UserDefinedDialog(pay, "优惠名额已抢完", null, new FavorablePartialListener(this));
					partFavorableDialog.setPositiveText("是");
					partFavorableDialog.show();
				}
			}
}
