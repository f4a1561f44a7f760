/*
 * Records the bank confirmed in MyCardBindActivity's selection dialog on that activity.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

import java.util.HashMap;

class MyCardBindBankSelectListener implements
			ScrollSelectDialog.OnSelectDialogConfirm {
		final MyCardBindActivity activity;

		MyCardBindBankSelectListener(MyCardBindActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConfirm(int position, String key, TextView textView) {
			activity.selectedBankIndex = position;
			// Index 0 of bankNames is a placeholder that bankList lacks, so bank entries sit one
			// lower in bankList. For example, position 3 reads bankList.get(2). Position 0 keeps
			// the earlier bank id and name.
			if (position != 0) {
				HashMap<String, String> map = activity.bankList.get(position - 1);
				activity.payeeBankName = map.get("Name");
				activity.payeeBankId = map.get("Value");
			}
		}
	}
