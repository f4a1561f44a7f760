/*
 * Click handler that closes WhtPay's cancel dialog when it exists and is showing; otherwise it
 * does nothing.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

class DismissDialogListener implements
		android.view.View.OnClickListener {
	final WhtPay pay;

	DismissDialogListener(WhtPay whtPay) {
	this.pay = whtPay;
}
		@Override
		public void onClick(View v) {
			if(pay.cancelDialog!=null&&pay.cancelDialog.isShowing()){
				pay.cancelDialog.dismiss();
			}
		}
	
}
