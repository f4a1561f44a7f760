/*
 * On click, builds an account-return request and sends it through NetworkRequestTask. The request
 * holds the card print number plus the signUid, rechargeOrderNo and tokenName kept on WhtPay. The
 * reply goes to one of two callback classes, and both handle success and failure the same way.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;

import org.json.JSONObject;

class AccountReturnListener implements android.view.View.OnClickListener {
			final WhtPay pay;
			
			AccountReturnListener(WhtPay whtPay) {
				this.pay = whtPay;
			}

			@Override
			public void onClick(View v) {
				JSONObject request = new JSONObject();
				//登陆：WHTAcctReturn.do 未登陆：PublicWHTAcctReturn.do 
				if(SessionManager.isLoggedIn()){
					JsonUtil.put(request, "WhtCardNo",WhtPay.cardInfo.getPrintNo());
					JsonUtil.put(request, "pUid", pay.signUid);
					JsonUtil.put(request, "WhtRechargeId", pay.rechargeOrderNo);
					JsonUtil.put(request, "_tokenName", pay.tokenName);
					new NetworkRequestTask(pay, "WHTAcctReturn.do", request, 1, new AccountReturnCallback(this)).withLoadingMessage("请稍候...").execute();
				}else{
					JsonUtil.put(request, "WhtCardNo",WhtPay.cardInfo.getPrintNo());
					JsonUtil.put(request, "pUid", pay.signUid);
					JsonUtil.put(request, "WhtRechargeId", pay.rechargeOrderNo);
					JsonUtil.put(request, "_tokenName", pay.tokenName);
					new NetworkRequestTask(pay, "PublicWHTAcctReturn.do", request, 1, new PublicAccountReturnCallback(this)).withLoadingMessage("请稍候...").execute();
				}
			}
		}
