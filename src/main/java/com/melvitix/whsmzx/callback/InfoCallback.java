/*
 * Declares a callback that receives a Handler and a JSON parameter object.
 */
package com.melvitix.whsmzx.callback;

import android.os.Handler;

import org.json.JSONObject;

public interface InfoCallback {

	void getInfo(Handler handler, JSONObject param);
}
