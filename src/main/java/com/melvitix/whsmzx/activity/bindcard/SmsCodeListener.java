/*
 * On a press of the SMS button, requests a code for the trimmed phone number only if checkPhone
 * accepts it. captchaEdit, smsButton and the literal "sms.BindCard.P" are handed to
 * ApiRequests.sendSpecNoPhoneToken.
 */
package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.widget.SMSAuthCode;

class SmsCodeListener implements SMSAuthCode.OnGetSms {

	final BindCardActivity activity;
	
	SmsCodeListener(BindCardActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onGetSms() {
		if (InputValidator.checkPhone(activity, activity.phoneEdit)) {
			ApiRequests.sendSpecNoPhoneToken(activity, activity.phoneEdit.getText().toString().trim(), "sms.BindCard.P", null,
					 activity.captchaEdit, activity.smsButton);
		}
	}

}
