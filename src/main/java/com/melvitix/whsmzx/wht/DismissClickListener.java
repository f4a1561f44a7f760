/*
 * Closes the dialog reached through owner.owner.outer when the dialog exists and is showing;
 * otherwise a click does nothing.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final AdapterRechargeViewClickListener owner;

	DismissClickListener(
			AdapterRechargeViewClickListener ownerArg) {
		this.owner = ownerArg;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.owner.outer.dialog != null
				&& this.owner.owner.outer.dialog.isShowing()) {
			this.owner.owner.outer.dialog.dismiss();
		}
	}
}
