/*
 * Sets MyCardBindActivity.firstStep after every text change, so MyCardBindFocusListener can query
 * bank info again the next time focus leaves with six or more characters.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.text.Editable;
import android.text.TextWatcher;

class MyCardBindTextWatcher implements TextWatcher{
		final MyCardBindActivity activity;

		MyCardBindTextWatcher(MyCardBindActivity activity) {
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
			activity.firstStep = true;
		}
	}
