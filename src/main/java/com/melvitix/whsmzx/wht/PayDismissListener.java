/*
 * When the payment dialog closes, this releases the password input and unregisters the SMS content
 * observer, skipping either one that is null.
 */
package com.melvitix.whsmzx.wht;

import android.content.DialogInterface;

class PayDismissListener implements DialogInterface.OnDismissListener {
	final WhtPay owner;

	PayDismissListener(WhtPay ownerArg) {
		owner = ownerArg;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.passwordInput != null) {
			owner.passwordInput.onDestroy();
		}
		if (owner.mSmsObserver != null) {
			owner.getContentResolver().unregisterContentObserver(owner.mSmsObserver);
		}
	}
}
