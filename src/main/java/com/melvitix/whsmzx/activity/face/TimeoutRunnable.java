/*
 * Countdown posted by handleStart on the main handler. While startTimeout is 0 or more, it shows
 * the number (or "开始" at 0), reposts itself after 500 ms and decrements. Once the count drops
 * below zero, it starts the detection session, may begin video recording, hides the countdown
 * views and requests the first step.
 */
package com.melvitix.whsmzx.activity.face;

import android.view.View;

import com.melvitix.whsmzx.activity.face.util.MediaRecorderUtil;
import com.melvitix.whsmzx.activity.face.util.Util;

/**
 * 定时器
 */
class TimeoutRunnable implements Runnable {

	final RealPersonRecognizeActivity activity;

	TimeoutRunnable(RealPersonRecognizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// Example: from 3 it shows 3, 2, 1 and then "开始"; the fifth run, about 2 s after the
		// first, starts detection.
		if (activity.startTimeout < 0) {

			activity.initDetectSession();

			// Recording happens only for APP_TYPE 5 and starts only if prepareVideoRecorder
			// reports ready; the activity releases the recorder on pause, on failure and on
			// completion.
			if (Util.APP_TYPE == 5) {
				activity.mCamera.getParameters().getPreviewSize();
				activity.mediaRecorderUtil = new MediaRecorderUtil(activity,
						activity.mCamera, activity.mSession);

				boolean ready = activity.mediaRecorderUtil.prepareVideoRecorder();
				if (ready) {
					activity.mediaRecorderUtil.start();
				}
			}
			activity.mCircleProgressbar.clearAnimation();
			activity.mTimeoutText.setVisibility(View.INVISIBLE);
			activity.circleMask.setVisibility(View.INVISIBLE);

			if (activity.mIDetection.mDetectionSteps != null) {
				activity.changeType(activity.mIDetection.mDetectionSteps.get(0),
						10);
			}

		} else {
			if (activity.startTimeout > 0) {
				activity.mTimeoutText.setText(activity.startTimeout + "");
			} else {
				activity.mTimeoutText.setText("开始");
			}

			// The same instance reposts itself, so onPause's removeCallbacksAndMessages stops the
			// whole countdown.
			activity.mainHandler.postDelayed(this, 500);

			activity.startTimeout--;
		}

	}
}
