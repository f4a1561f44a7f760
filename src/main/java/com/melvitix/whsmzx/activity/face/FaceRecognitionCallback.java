/*
 * Response handler for the face-comparison request: on success it moves on through
 * RealPersonSuccess, and on failure it only closes the detection screen.
 */
package com.melvitix.whsmzx.activity.face;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

/**
 * 人脸比对（FaceRecognition.do）回调
 */
class FaceRecognitionCallback implements ResponseCallback {

	final RealPersonRecognizeActivity activity;

	FaceRecognitionCallback(RealPersonRecognizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject body) {
		// 比对通过，进入目标页面或年审
		activity.RealPersonSuccess();
	}

	@Override
	public void onFailure(String code, String msg) {
		// 比对未通过：关闭检测页面（错误信息由 NetworkRequestTask 提示）
		activity.finish();
	}
}
