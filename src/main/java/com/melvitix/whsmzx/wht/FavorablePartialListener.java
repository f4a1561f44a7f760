/*
 * Positive-button handler for the partial-discount dialog from FavorableOrderCallback. It sends
 * the discount request again through requestFavorable.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

class FavorablePartialListener implements android.view.View.OnClickListener {
		final FavorableOrderCallback owner;
		FavorablePartialListener(FavorableOrderCallback favorableOrderCallback) {
			this.owner = favorableOrderCallback;
		}
		
		@Override
		public void onClick(View v) {
			owner.pay.requestFavorable();
		}
}
