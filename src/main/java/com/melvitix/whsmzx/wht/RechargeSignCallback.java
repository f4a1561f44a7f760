package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class RechargeSignCallback implements ResponseCallback {
			final WhtPay pay;
			
			RechargeSignCallback(WhtPay whtPay) {
				this.pay = whtPay;
			}
			
			@Override
			public void onSuccess(JSONObject result) {
				// These values are kept on pay for later steps; AccountReturnListener reads
				// signUid.
				pay.signature = JsonUtil.getString(result, "signature");
				pay.signCardNo = JsonUtil.getString(result, "WhtCardNo");
				pay.signUid = JsonUtil.getString(result, "pUid");
				// chargedAmount gets the discounted amount only when the flag parses above zero and a
				// discounted amount exists. A non-numeric flag makes parseInt throw.
				pay.chargedAmount=null;
				if(pay.favorableFlag!=null && Integer.parseInt(pay.favorableFlag)>0 && pay.favorableAmount!=null){
					pay.chargedAmount=pay.favorableAmount; 
				}else{
					pay.chargedAmount=pay.amount;
				}
				
				if(pay.payDialog!=null&&pay.payDialog.isShowing()){
					pay.payDialog.dismiss();
				}
				// Passes the original amount and the local print number, with the signature and
				// pUid from this response.
				pay.recharge(pay, WhtPay.cardInfo.getPrintNo(), CommonUtil.toFen(pay.amount), pay.rechargeOrderNo, pay.signUid , pay.signature);
			}
			
			@Override
			public void onFailure(String responseCodeString,
					String responseMsg) {
			}
		}
