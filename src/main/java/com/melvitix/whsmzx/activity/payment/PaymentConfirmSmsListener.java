/*
 * When the SMS code widget asks for a code, requests one through ApiRequests.sendCreateFlagToken
 * with the fixed name "sms.FirstLogin.P", passing PaymentConfirmActivity's captcha field and SMS
 * widget.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.widget.SMSAuthCode;

class PaymentConfirmSmsListener implements SMSAuthCode.OnGetSms {
	
	final PaymentConfirmActivity activity;
	
	PaymentConfirmSmsListener(PaymentConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetSms() {
		ApiRequests.sendCreateFlagToken(this.activity,
        		"sms.FirstLogin.P",
        		null,
        		this.activity.captchaEdit,
        		this.activity.smsAuthCode);
	}

}
