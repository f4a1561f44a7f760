/*
 * Runs after all liveness actions pass: it saves the detector's result files, then switches to the
 * UI thread to either report that no usable face frame exists or send the best frame for face
 * comparison.
 */
package com.melvitix.whsmzx.activity.face;

import com.melvitix.whsmzx.R;
import com.megvii.livenessdetection.DetectionFrame;

/**
 * 动作全部通过：保存结果，取最佳人脸帧送去比对（在子线程中运行）
 */
class DetectionCompleteRunnable implements Runnable {

	final RealPersonRecognizeActivity activity;

	DetectionCompleteRunnable(RealPersonRecognizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Saving happens on this worker thread before the UI-thread step, so file I/O never blocks
		// the UI.
		activity.mIFile.save(activity.mDetector, activity.mSession, activity.jsonObject);
		final DetectionFrame frame = activity.mDetector.getValidFrame();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both a missing frame and a frame without cropped face data end the flow with the
				// same message.
				if (frame == null || frame.getCroppedFaceImageData() == null) {
					activity.handleResult(R.string.face_no_valid_frame);
				} else {
					activity.sendRequest(frame);
				}
			}
		});
	}
}
