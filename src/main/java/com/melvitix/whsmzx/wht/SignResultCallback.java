/*
 * Takes the reply to SignRequestListener's request. After closing an open fail dialog, it passes
 * the returned card number, amount, order number, pUid and signature straight to WhtPay.recharge.
 * Failures are ignored.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class SignResultCallback implements ResponseCallback {
			final SignRequestListener owner;
			
			SignResultCallback(SignRequestListener signRequestListener) {
				this.owner = signRequestListener;
			}
			
			@Override
			public void onSuccess(JSONObject response) {
				String signature = JsonUtil.getString(response, "signature");
				String whtCardNo = JsonUtil.getString(response, "WhtCardNo");
				String pUid = JsonUtil.getString(response, "pUid");
				String amount=JsonUtil.getString(response, "Amount");
				String rechargeOrderNo=JsonUtil.getString(response, "RechargeOrderNo");
				
				if(owner.pay.failDialog!=null&&owner.pay.failDialog.isShowing()){
					owner.pay.failDialog.dismiss();
				}
				// These values come from the reply, not from WhtPay's fields, so recharge uses
				// exactly what the server sent back.
				owner.pay.recharge(owner.pay, whtCardNo , amount, rechargeOrderNo , pUid, signature);
			}

			@Override
			public void onFailure(String responseCodeString,
					String responseMsg) {
			}
		}
