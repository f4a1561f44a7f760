/*
 * Forwards the SMS code widget's get-code request to WhtPay.sendAuthCode each time the widget
 * calls onGetSms.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.widget.SMSAuthCode;

class SmsAuthCallback implements SMSAuthCode.OnGetSms {
		final WhtPay pay;
		SmsAuthCallback(WhtPay whtPay) {
			this.pay = whtPay;
		}
    	@Override
    	public void onGetSms() {
    		pay.sendAuthCode();
    	}
		
	}
