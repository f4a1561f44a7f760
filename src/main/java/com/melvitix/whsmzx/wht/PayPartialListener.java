/*
 * Positive-button handler for the partial-discount dialog from PayOrderCallback. It retries the
 * discount request through requestFavorable.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

class PayPartialListener implements android.view.View.OnClickListener {
    final PayOrderCallback owner;
    PayPartialListener(PayOrderCallback payOrderCallback) {
    	this.owner = payOrderCallback;
    }
		
		@Override
		public void onClick(View v) {
			owner.pay.requestFavorable();
		}
}
