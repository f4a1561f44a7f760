/*
 * Opens a ScrollSelectDialog over PaymentCostRoadActivity's colorOptions, shown in colorText. A
 * CarColorSelectListener that wraps this listener writes the confirmed choice back.
 */
package com.melvitix.whsmzx.activity.payment;

import android.view.View;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class PaymentCostRoadCarColorClickListener implements View.OnClickListener {
	
	final PaymentCostRoadActivity activity;
	
	PaymentCostRoadCarColorClickListener(PaymentCostRoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ScrollSelectDialog dialog = new ScrollSelectDialog(activity, activity.colorOptions, activity.colorText);
		dialog.setOnSelectDialogConfirm(new CarColorSelectListener(this));
		// Passing colorIndex reopens the dialog on the last confirmed color; index 0 stands for no
		// color.
		dialog.showSelected(activity.colorIndex);
	}
}
