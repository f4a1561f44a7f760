package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PublicConfirmCallback implements ResponseCallback {
		final WhtPay pay;
		PublicConfirmCallback(WhtPay whtPay) {
			this.pay = whtPay;
		}

        /**
         * Same as ConfirmCallback. Success goes to confirmSuc and failures are ignored.
         */
        @Override
        public void onSuccess(JSONObject result) {
        	pay.confirmSuc(result);
        }

        @Override
        public void onFailure(String responseCodeString,
                String responseMsg) {
           
        }
    }
