/*
 * Applies a payment-amount choice. The clicked view's Integer tag indexes owner.amounts, the radio
 * buttons up to list.size() are set so that only the one at that index is checked, and then
 * owner.requestFavorable runs with the new amount.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;
import android.widget.RadioButton;

class PayTypeClickListener implements View.OnClickListener {
	final WhtPay owner;

	PayTypeClickListener(WhtPay ownerArg) {
		this.owner = ownerArg;
	}

	@Override
	public void onClick(View arg0) {
		int position = (Integer) arg0.getTag();
		this.owner.amount = this.owner.amounts[position];
		for (int i = 0; i < this.owner.list.size(); i++) {
			RadioButton cb = this.owner.rbs
					.get(i);
			if (position == i) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
		}
		this.owner.requestFavorable();
	}
}
