/*
 * Runnable that passes the remaining time of the current action to IDetection, which shows it
 * under the action hint.
 */
package com.melvitix.whsmzx.activity.face;

/**
 * 当前动作未通过：显示剩余时间
 */
class NotPassRunnable implements Runnable {

	final RealPersonRecognizeActivity activity;
	private final long time;

	NotPassRunnable(RealPersonRecognizeActivity activity, long time) {
		this.activity = activity;
		this.time = time;
	}

	@Override
	public void run() {
		activity.mIDetection.handleNotPass(time);
	}
}
