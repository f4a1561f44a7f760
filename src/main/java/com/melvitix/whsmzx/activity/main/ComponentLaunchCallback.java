/*
 * On a successful reply, launches an explicit activity whose package and class names come from two
 * string resources, passing the reply's Plain and Signature values as extras. The calling activity
 * is then finished; a failure only finishes it.
 */
package com.melvitix.whsmzx.activity.main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class ComponentLaunchCallback implements ResponseCallback {

	final ToOtherAppActivity activity;
	/**
	 * String resource ids, resolved against the activity only when the reply arrives.
	 */
	private final int packageNameRes;
    private final int classNameRes;

	ComponentLaunchCallback(ToOtherAppActivity activity,
                            int packageNameRes,
                            int classNameRes) {
		this.activity = activity;
		this.packageNameRes = packageNameRes;
		this.classNameRes = classNameRes;
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		Intent intent = new Intent();
		ComponentName componentName = new ComponentName(
                activity.getString(packageNameRes), activity.getString(classNameRes));
		 Bundle bundle = new Bundle();
		 // Unlike AccountInfoCallback, nothing checks these values for emptiness; whatever
		 // JsonUtil.getString returns is passed on as is.
		 bundle.putString("mData", JsonUtil.getString(jsonObject, "Plain"));
		 bundle.putString("signData", JsonUtil.getString(jsonObject, "Signature"));
		 intent.putExtras(bundle);
		 intent.setComponent(componentName);
		 activity.startActivity(intent);
		 activity.finish();
	}


	@Override
	public void onFailure(String code, String mes) {
		activity.finish();
	}
}
