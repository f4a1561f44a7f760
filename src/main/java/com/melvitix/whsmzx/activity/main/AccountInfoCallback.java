/*
 * Handles the server reply to an account-info request made from a ToOtherAppActivity. On success
 * it reads three signed fields from the reply, opens them as URL-encoded query parameters in a web
 * page, and then closes the activity. A failure only closes the activity.
 */
package com.melvitix.whsmzx.activity.main;

import android.net.Uri;
import android.os.Bundle;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.web.NewWebViewActivity;

import org.json.JSONObject;

class AccountInfoCallback implements ResponseCallback {

	final ToOtherAppActivity activity;

	AccountInfoCallback(ToOtherAppActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		Bundle extras = new Bundle();
		String pl = JsonUtil.getString(jsonObject, "Plain");
		String si = JsonUtil.getString(jsonObject, "Signature");
		String lo = JsonUtil.getString(jsonObject, "LoginId");
		// All three values must be non-empty. If any one is missing, no page is opened, but the
		// activity is still finished below.
		if (!CommonUtil.isEmpty(pl) && !CommonUtil.isEmpty(lo) && !CommonUtil.isEmpty(si)) {
			// 拼接链接地址（参数值经 URL 编码，签名中的 + / = 原样送达）
			extras.putString("localPath",
                    "https://fund.example/portal/mobile/index.html?target=" + "AccountInfo"
                            + "&p=" + Uri.encode(pl) + "&s=" + Uri.encode(si) + "&l=" + Uri.encode(lo));
			ActivityNavigator.openActivityWithBundle(activity, NewWebViewActivity.class, extras);
		}
		// This runs whether or not the page was opened, so the calling activity never outlives the
		// reply.
		activity.finish();
	}


	@Override
	public void onFailure(String code, String mes) {
		activity.finish();
	}
}
