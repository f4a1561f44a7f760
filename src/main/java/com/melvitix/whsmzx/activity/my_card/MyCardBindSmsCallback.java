/*
 * When the SMS widget asks for a code, sends the "sms.BindCard.P" SMS request for the trimmed
 * phone number, but only if InputValidator.checkPhone accepts the phone field; otherwise nothing
 * is sent.
 */
package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.widget.SMSAuthCode;

class MyCardBindSmsCallback implements SMSAuthCode.OnGetSms {
		final MyCardBindActivity activity;

		MyCardBindSmsCallback(MyCardBindActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onGetSms() {
			if (InputValidator.checkPhone(activity, activity.phoneEdit)) {
				ApiRequests.sendSpecNoPhoneToken(activity,
						activity.phoneEdit.getText().toString().trim(),
						"sms.BindCard.P", null, activity.captchaEdit, activity.smsAuthCode);
			}
		}
	}
