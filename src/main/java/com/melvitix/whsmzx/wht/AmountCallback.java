/*
 * Stores the real amount and the discount flag from the reply on WhtPay, then shows either the
 * discounted or the original amount in payMoneyText. Failures change nothing.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class AmountCallback implements ResponseCallback {
			final WhtPay pay;
			
			AmountCallback(WhtPay whtPay) {
				this.pay = whtPay;
			}
			
			@Override
			public void onSuccess(JSONObject result) {
				// Any 元 and commas are stripped so the value can be formatted again as a plain
				// number; for example "1,200.00元" becomes "1200.00".
				pay.favorableAmount = CommonUtil.formatCurrency(JsonUtil.getString(result, "AmountReal")).replace("元", "").replace(",", "");
				pay.favorableFlag = JsonUtil.getString(result, "IsFavorable");
				// A flag that does not parse as an integer makes parseInt throw.
				if(pay.favorableFlag!=null && Integer.parseInt(pay.favorableFlag)>0 && pay.favorableAmount!=null){
					pay.payMoneyText.setText(CommonUtil.formatAmount(pay.favorableAmount));
				}else{
					pay.payMoneyText.setText(CommonUtil.formatAmount(pay.amount));
				}
			}

			@Override
			public void onFailure(String responseCodeString,
					String responseMsg) {
			}
		}
