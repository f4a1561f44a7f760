/*
 * Dismiss handler for the dialog shown once no attempts remain. Like the other two listeners, it
 * sends the user to LoginActivity with the unlock screen's extras and finishes the unlock screen.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvitix.whsmzx.activity.login.LoginActivity;

class PatternLimitDismissListener implements DialogInterface.OnDismissListener {

	final PatternVerifyCallback owner;

	 PatternLimitDismissListener(PatternVerifyCallback owner) {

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
