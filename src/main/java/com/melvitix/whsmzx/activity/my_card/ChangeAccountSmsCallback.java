package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.widget.SMSAuthCode;

/**
 * Requests the SMS code for ChangeAccountActivity only after the phone field validates. resetCountdown()
 * runs before the request is sent.
 */
class ChangeAccountSmsCallback implements SMSAuthCode.OnGetSms {
		final ChangeAccountActivity activity;

		ChangeAccountSmsCallback(ChangeAccountActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onGetSms() {
			if (InputValidator.checkPhone(activity, activity.phoneEdit)) {
				activity.smsAuthCode.resetCountdown();
				ApiRequests.sendSpecNoPhoneToken(activity,
						activity.phoneEdit.getText().toString().trim(), null, null, activity.codeEdit,
						activity.smsAuthCode);
			}
		}
	}
