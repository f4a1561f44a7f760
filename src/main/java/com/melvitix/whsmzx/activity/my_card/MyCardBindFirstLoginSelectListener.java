/*
 * Writes the position confirmed in the account dialog to
 * MyCardBindFirstLoginActivity.selectedIndex. That index then picks the account used by submitBind
 * and shown on the success page.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class MyCardBindFirstLoginSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm  {
		final MyCardBindFirstLoginActivity activity;

		MyCardBindFirstLoginSelectListener(MyCardBindFirstLoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConfirm(int position, String key, TextView textView) {
			activity.selectedIndex = position;
		}
	}
