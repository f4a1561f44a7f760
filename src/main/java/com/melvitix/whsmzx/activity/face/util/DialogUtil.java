/*
 * Shows a non-cancelable alert whose only button closes the activity through
 * FinishOnClickListener, and dismisses it in onDestroy so the window does not outlive the
 * activity.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 活体检测的提示框
 */
public class DialogUtil {

	Activity activity;
	/** 选择拍照或图片时的回调 */
	DialogUtilListener mDialogUtilListener;
	private AlertDialog mAlertDialog;

	public DialogUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示提示，点确定后关闭当前界面
	 */
	public void showDialog(String message) {
		// Building a dialog on a finishing activity could fail to show, so the call is skipped
		// then.
		if (activity.isFinishing()) {
			return;
		}
		mAlertDialog = new AlertDialog.Builder(activity)
				.setTitle(message)
				.setNegativeButton("确定", new FinishOnClickListener(this))
				.setCancelable(false)
				.create();
		mAlertDialog.show();
	}

	/**
	 * Call from the activity's onDestroy; it is harmless when no dialog was ever shown.
	 */
	public void onDestroy() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
		mAlertDialog = null;
	}

	public interface DialogUtilListener {
		void intoCamera(int position);

		void intoPicture(int position);
	}
}
