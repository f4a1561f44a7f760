/*
 * Applies an amount picked in CommentPhonePayActivity's ScrollSelectDialog: it records the chosen
 * index and shows that option's amount with a 元 suffix.
 */
package com.melvitix.whsmzx.activity.payment;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class CommentPaySelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {
	
	final CommentPhonePayActivity activity;
	
	CommentPaySelectListener(CommentPhonePayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(int selectedIndex, String content,
			TextView textView) {
		this.activity.selectedIndex = selectedIndex;
		// selectedIndex must be a valid position in amountOptions, because the amount is looked up
		// there by that index.
		this.activity.pricesText.setText(this.activity.amountOptions.get(selectedIndex).getAmount()+"元");
	}

}
