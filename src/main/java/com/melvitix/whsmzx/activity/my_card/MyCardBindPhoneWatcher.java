/*
 * Sends the card-binding SMS request with key "sms.BindCard.P" as soon as the phone text reaches
 * eleven characters and passes InputValidator.checkPhone.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.InputValidator;

/** 手机号输入框文本内容监听器 */
class MyCardBindPhoneWatcher implements TextWatcher {
		final MyCardBindActivity activity;

		MyCardBindPhoneWatcher(MyCardBindActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Compares the untrimmed length, so any other length sends nothing, and an
			// 11-character entry still has to pass checkPhone.
			if (s.toString().length() == 11) {
				if (InputValidator.checkPhone(activity, activity.phoneEdit)) {
					ApiRequests.sendSpecNoPhoneToken(activity,
							activity.phoneEdit.getText().toString().trim(),
							"sms.BindCard.P", null, activity.captchaEdit, activity.smsAuthCode);
				}
			}
		}
	}
