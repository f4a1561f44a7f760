/*
 * Response handler for the permission check started by FaceUtil. On success it writes the calling
 * activity's class name, the target and the back value into the caller's extras, then opens
 * RealPersonRecognizeActivity with them. On failure it does nothing, so the user stays on the
 * calling screen.
 */
package com.melvitix.whsmzx.activity.face;

import android.app.Activity;
import android.os.Bundle;

import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;

import org.json.JSONObject;

/**
 * 回调
 */
class FaceRecognizeCallback implements ResponseCallback {

	private final String target;
	private final String back;
	private final Activity activity;
	private final Bundle extras;

	FaceRecognizeCallback(Bundle extras,Activity act,String target,String back) {
		this.extras = extras;
		this.activity = act;
		this.target = target;
		this.back= back;
	}

	@Override
	public void onSuccess(JSONObject body) {

		// These keys are read back by RealPersonRecognizeActivity through its intent extras.
		extras.putString("from", activity.getClass().getName());
		extras.putString("target", target);
		extras.putString("back", back);
		// 跳转到活体检测页面
		ActivityNavigator.openActivityWithBundle(activity,
				RealPersonRecognizeActivity.class, extras);	
	}


	@Override
	public void onFailure(String code, String msg) {

	}

}
