/*
 * Clears PhonePayActivity's name label after any edit to the phone number, so a name from contacts
 * or from the session cache never stays next to a changed number. The other two callbacks do
 * nothing.
 */
package com.melvitix.whsmzx.activity.payment;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneNumberTextWatcher implements TextWatcher {
	
	final PhonePayActivity activity;
	
	PhoneNumberTextWatcher(PhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		this.activity.phoneNameView.setText("");
	}

}
