/*
 * Passes a successful confirmation reply to WhtPay.confirmSuc. A failed reply is dropped with no
 * action or message.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class ConfirmCallback implements ResponseCallback {
    final WhtPay pay;
    
    ConfirmCallback(WhtPay whtPay) {
    	this.pay = whtPay;
    }
    
        @Override
        public void onSuccess(JSONObject result) {
        	pay.confirmSuc(result);
        }

        @Override
        public void onFailure(String responseCodeString,
                String responseMsg) {
           
        }
    }
