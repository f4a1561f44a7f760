/*
 * When the dialog shown by PatternVerifyCallback.onFailure is dismissed, this opens LoginActivity
 * with the unlock screen's extras and then finishes the unlock screen.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvitix.whsmzx.activity.login.LoginActivity;

class PatternErrorDismissListener implements DialogInterface.OnDismissListener {

	final PatternVerifyCallback owner;

	PatternErrorDismissListener(PatternVerifyCallback owner) {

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
