/*
 * Receives the confirmed choice from the car-color ScrollSelectDialog that
 * PaymentCostRoadCarColorClickListener opens, and stores the index on that listener's activity.
 */
package com.melvitix.whsmzx.activity.payment;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class CarColorSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {
	
	final PaymentCostRoadCarColorClickListener clickListener;
	
	CarColorSelectListener(PaymentCostRoadCarColorClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onConfirm(int selectedIndex, String content,
			TextView textView) {
		// Only the index is kept, and index 0 means no color; PaymentCostRoadConfirmListener turns
		// it into CarColor later.
		this.clickListener.activity.colorIndex = selectedIndex;
	}

}
