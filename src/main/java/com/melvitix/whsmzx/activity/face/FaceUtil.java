/*
 * Entry point for liveness checks. It sends a CheckUserPermission.do request with the default
 * loading indicator, and FaceRecognizeCallback opens the detection screen only when that request
 * succeeds. The given bundle is filled in there and reused as that screen's extras, so it must not
 * be null.
 */
package com.melvitix.whsmzx.activity.face;

import android.app.Activity;
import android.os.Bundle;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;

import org.json.JSONObject;

/**
 * 活体检测跳转逻辑
 */
public class FaceUtil {
	
	/** 
	 * 验证权限 跳转
	 * @param act
	 * @param target
	 * @param back
	 * @param bundle
	 */
	public static void FaceRecognize(Activity act,String target,String back,Bundle bundle){

		JSONObject jo = new JSONObject();
		JsonUtil.put(jo, "Permission", "Permission");
		new NetworkRequestTask(act, "CheckUserPermission.do", jo,
				new FaceRecognizeCallback(bundle,act,target,back))
		.withDefaultLoading().execute();
	}

	}
