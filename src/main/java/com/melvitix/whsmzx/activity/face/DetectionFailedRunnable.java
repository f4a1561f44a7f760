/*
 * Runnable that appends the name of the detector's failure type to the session log through IFile,
 * off the UI thread.
 */
package com.melvitix.whsmzx.activity.face;

import com.megvii.livenessdetection.Detector;

/**
 * 检测失败：记日志（在子线程中运行）
 */
class DetectionFailedRunnable implements Runnable {

	final RealPersonRecognizeActivity activity;
	private final Detector.DetectionFailedType type;

	DetectionFailedRunnable(RealPersonRecognizeActivity activity, Detector.DetectionFailedType type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void run() {
		// The enum constant name is written as the log text, for example the failure type's name
		// followed by a newline in log.txt.
		activity.mIFile.saveLog(activity.mSession, type.name());
	}
}
