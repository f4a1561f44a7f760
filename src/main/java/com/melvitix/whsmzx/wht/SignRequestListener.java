/*
 * On click, asks WHTGetSign.do for a recharge signature. The request carries the prefixed customer
 * number, card print number, order number and converted amount. SignResultCallback then starts the
 * recharge with the values the server returns.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class SignRequestListener implements android.view.View.OnClickListener {
		final WhtPay pay;
	
		SignRequestListener(WhtPay whtPay) { 
				this.pay  = whtPay;
		}
	
		@Override
		public void onClick(View v) {
			JSONObject request = new JSONObject();

			JsonUtil.put(request, "pUid", "HKB"+pay.cifNo);
			JsonUtil.put(request, "WhtCardNo", WhtPay.cardInfo.getPrintNo());
			JsonUtil.put(request, "RechargeOrderNo", pay.rechargeOrderNo);
			// The amount goes through CommonUtil.toFen, the same conversion RechargeSignCallback
			// applies before recharge.
			JsonUtil.put(request, "Amount", CommonUtil.toFen(pay.amount));

			new NetworkRequestTask(pay, "WHTGetSign.do", request, 1, new SignResultCallback(this)).withLoadingMessage("请稍候...").execute();
		}
}
