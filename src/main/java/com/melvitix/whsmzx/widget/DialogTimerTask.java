/*
 * Dismisses the given dialog when the timer fires, on the Timer's own thread.
 */
package com.melvitix.whsmzx.widget;

import android.app.Dialog;

import java.util.TimerTask;

public class DialogTimerTask extends TimerTask {
	private Dialog dialog;

	public DialogTimerTask(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
