/*
 * Calls MyCardBindActivity.queryBankInfo when focus is lost, cardNumberEdit holds at least six
 * trimmed characters, and firstStep is set. Gaining focus, or losing it with fewer characters,
 * sets firstStep.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.view.View;

class MyCardBindFocusListener implements View.OnFocusChangeListener {
	final MyCardBindActivity activity;

	MyCardBindFocusListener(MyCardBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.firstStep = true;
		} else {
			int length = activity.cardNumberEdit.getText().toString().trim()
					.length();
			if (length >= 6) {
				if (activity.firstStep) {
					activity.queryBankInfo();
				}
			} else {
				activity.firstStep = true;
			}
		}
	}
}
