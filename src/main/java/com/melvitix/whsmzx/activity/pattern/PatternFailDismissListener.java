/*
 * Dismiss handler for the dialog shown when the server returns patternFlag "1". It forwards the
 * unlock activity's extras to LoginActivity, starts it, and finishes the unlock activity.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvitix.whsmzx.activity.login.LoginActivity;

class PatternFailDismissListener implements DialogInterface.OnDismissListener {

	final PatternVerifyCallback owner;

	 PatternFailDismissListener(PatternVerifyCallback owner) {

		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		Intent intent = new Intent(owner.activity, LoginActivity.class);
		intent.putExtras(owner.activity.extras);
		owner.activity.startActivity(intent);
		owner.activity.finish();

	}

}
