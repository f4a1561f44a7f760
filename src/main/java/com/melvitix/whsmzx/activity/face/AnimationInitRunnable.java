/*
 * Runs the detection helper's animationInit off the UI thread; initData starts it on a new Thread
 * after the detector is set up.
 */
package com.melvitix.whsmzx.activity.face;

/**
 * 动画初始化
 */
class AnimationInitRunnable implements Runnable {

	final RealPersonRecognizeActivity activity;

	AnimationInitRunnable(RealPersonRecognizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.mIDetection.animationInit();

	}
}
