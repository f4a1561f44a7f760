/*
 * Applies the top-up amount picked in PhonePayActivity's dialog. It updates selectedIndex, which
 * the pay button later reads for payAmount, and shows that promotion's amount with 元 in
 * payAmountView.
 */
package com.melvitix.whsmzx.activity.payment;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class PhoneAmountSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {
	
	final PhonePayActivity activity;
	
	PhoneAmountSelectListener(PhonePayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(int selectedIndex, String content,
			TextView textView) {
		this.activity.selectedIndex = selectedIndex;
		this.activity.payAmountView.setText(this.activity.promotionList.get(selectedIndex).getAmount()+"元");
	}

}
