/*
 * Negative-button handler for the discount-full dialog from PayOrderCallback. The click does
 * nothing, so no payment is resubmitted.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

class PayCancelListener implements android.view.View.OnClickListener {
    final PayOrderCallback owner;
    PayCancelListener(PayOrderCallback payOrderCallback){
    	this.owner = payOrderCallback;
    }
		@Override
		public void onClick(View v) {
			// do nothing
		}
}
