/*
 * Positive-button handler for the discount-full dialog. It sets the discount flag to "0", shows
 * the original amount and resubmits the payment with an empty JSON object.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

import org.json.JSONObject;

class FavorableContinueListener implements
			android.view.View.OnClickListener {
		final FavorableOrderCallback owner;

		FavorableContinueListener(FavorableOrderCallback favorableOrderCallback) {
			this.owner = favorableOrderCallback;
		}

		@Override
		public void onClick(View v) {
			owner.pay.favorableFlag = "0";
			owner.pay.payMoneyText.setText(owner.pay.amount);
			owner.pay.submitPayment(new JSONObject());
		}
}
