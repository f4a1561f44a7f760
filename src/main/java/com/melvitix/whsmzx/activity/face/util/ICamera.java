/*
 * Opens the first front-facing camera, picks a preview size, sets the display rotation, and offers
 * helpers to size the preview view, start the preview on a SurfaceTexture, receive frames and
 * release the camera. openCamera must run first: it fills mCamera, cameraId and the preview size
 * that getLayoutParam, startPreview and actionDetect use, and startPreview and actionDetect do
 * nothing while mCamera is null. getLayoutParam also needs Screen.initialize to have run.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 前置摄像头
 */
public class ICamera {

	public Camera mCamera;
	/** 预览尺寸（摄像头方向） */
	public int cameraWidth;
	public int cameraHeight;
	/** openCamera 找到的前置摄像头编号 */
	public int cameraId = -1;

	/**
	 * 打开前置摄像头，预览尺寸取最接近 640x480 的一种；失败返回 null
	 */
	public Camera openCamera(Activity activity) {
		try {
			// With no front camera, cameraId stays -1 and nothing is opened.
			cameraId = findFrontCamera();
			if (cameraId < 0) {
				return null;
			}
			mCamera = Camera.open(cameraId);
			Camera.Parameters params = mCamera.getParameters();
			// Any failure from here on, including an empty or missing list of preview sizes, lands
			// in the catch below.
			Camera.Size size = calBestPreviewSize(params, 640, 480);
			cameraWidth = size.width;
			cameraHeight = size.height;
			params.setPreviewSize(cameraWidth, cameraHeight);
			mCamera.setParameters(params);
			mCamera.setDisplayOrientation(getCameraAngle(activity));
			return mCamera;
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a camera that opened before the failure, so a failed open leaves mCamera
			// null.
			closeCamera();
			return null;
		}
	}

	private static int findFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	private Camera.Size calBestPreviewSize(Camera.Parameters params, int width, int height) {
		// The supported sizes are copied before sorting so the list from Camera.Parameters is not
		// reordered; the first element after sorting with PreviewSizeComparator is used.
		List<Camera.Size> sizes = new ArrayList<Camera.Size>(params.getSupportedPreviewSizes());
		Collections.sort(sizes, new PreviewSizeComparator(this, width, height));
		return sizes.get(0);
	}

	/**
	 * 预览画面的布局：宽为屏幕宽，高按预览比例，水平居中
	 */
	public RelativeLayout.LayoutParams getLayoutParam() {
		int screenWidth = Screen.mWidth;
		// A square screen counts as portrait.
		boolean portrait = Screen.mHeight >= Screen.mWidth;
		// 竖屏时预览转过 90 度，长边在竖直方向
		float scale = portrait ? (float) cameraWidth / cameraHeight : (float) cameraHeight / cameraWidth;
		// Example: a 640x480 preview on a 1080 px wide portrait screen gives height 1080 * 640 /
		// 480 = 1440 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,
				(int) (screenWidth * scale));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}

	/**
	 * 开始预览
	 */
	public void startPreview(SurfaceTexture surfaceTexture) {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewTexture(surfaceTexture);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 每一帧预览交给检测
	 */
	public void actionDetect(Camera.PreviewCallback callback) {
		if (mCamera != null) {
			mCamera.setPreviewCallback(callback);
		}
	}

	/**
	 * 预览的显示角度（摄像头方向与屏幕方向之差，前置摄像头已按镜像换算）
	 */
	public int getCameraAngle(Context context) {
		int degrees = 0;
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		switch (manager.getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Before a successful open, camera 0 is queried instead.
		Camera.getCameraInfo(cameraId < 0 ? 0 : cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera: sum and negate to undo the mirror; orientation 270 at rotation 0 gives
			// (360 - 270) % 360 = 90.
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		// Back camera: orientation 90 at rotation 90 gives (90 - 90 + 360) % 360 = 0.
		return (info.orientation - degrees + 360) % 360;
	}

	/**
	 * 关闭摄像头
	 */
	public void closeCamera() {
		if (mCamera == null) {
			return;
		}
		try {
			// Removing the frame callback first stops frames from arriving while the camera is
			// being released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even if release threw, so a second call returns at once.
		mCamera = null;
	}
}
