/*
 * Negative-button handler for the discount-full dialog from FavorableOrderCallback. The click
 * itself does nothing, so no payment is resubmitted.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

class FavorableCancelListener implements android.view.View.OnClickListener {
		final FavorableOrderCallback owner;
		FavorableCancelListener(FavorableOrderCallback favorableOrderCallback) {
			this.owner = favorableOrderCallback;
			
		}
		@Override
		public void onClick(View v) {
			// do nothing
		}
}
