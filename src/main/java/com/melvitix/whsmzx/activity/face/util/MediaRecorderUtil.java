/*
 * Records the detection session to video.mp4 in the session folder using the already open preview
 * camera. Calls go prepareVideoRecorder, then start, then releaseMediaRecorder, which stops
 * recording if it started and locks the camera again for the app. A failed prepare releases the
 * recorder itself and returns false.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.io.File;

/**
 * 检测时录制视频（会话目录下的 video.mp4）
 */
public class MediaRecorderUtil {

	private final Camera mCamera;
	private final String mSession;
	private MediaRecorder mMediaRecorder;
	private boolean recording;

	public MediaRecorderUtil(Activity activity, Camera camera, String session) {
		this.mCamera = camera;
		this.mSession = session;
	}

	/**
	 * 准备录像：摄像头交给 MediaRecorder，低质量档，前置摄像头画面转正
	 */
	public boolean prepareVideoRecorder() {
		if (mCamera == null) {
			return false;
		}
		File dir = IFile.getSessionDir(mSession);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return false;
		}
		try {
			// The recorder looks up the front camera again instead of using ICamera's id; with no
			// front camera it falls back to camera 0.
			int cameraId = 0;
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraId = i;
					break;
				}
			}
			// Queried again because after a loop with no match the info holds the last camera
			// checked, not camera 0.
			Camera.getCameraInfo(cameraId, info);
			mMediaRecorder = new MediaRecorder();
			// The camera must be unlocked before MediaRecorder can take it over;
			// releaseMediaRecorder locks it back.
			mCamera.unlock();
			mMediaRecorder.setCamera(mCamera);
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// The profile is applied after both sources are set, as MediaRecorder requires.
			mMediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
			mMediaRecorder.setOutputFile(new File(dir, "video.mp4").getAbsolutePath());
			// Rotates the stored video by the sensor orientation, for example 270 for a typical
			// front camera.
			mMediaRecorder.setOrientationHint(info.orientation);
			mMediaRecorder.prepare();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Undoes the partial setup, including relocking the camera.
			releaseMediaRecorder();
			return false;
		}
	}

	public void start() {
		if (mMediaRecorder != null) {
			mMediaRecorder.start();
			recording = true;
		}
	}

	/**
	 * 停止录像，摄像头还给预览
	 */
	public void releaseMediaRecorder() {
		if (mMediaRecorder == null) {
			return;
		}
		// stop is called only after a successful start, because stopping a recorder that never
		// started throws.
		if (recording) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recording = false;
		}
		mMediaRecorder.reset();
		mMediaRecorder.release();
		mMediaRecorder = null;
		try {
			// Gives the camera back to the app so the preview can keep using it.
			mCamera.lock();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
