/*
 * Builds the bank page address from the Plain, Signature and LoginId values in the reply, stores
 * it in bankPageUrl and loads it in the finance web view.
 */
package com.melvitix.whsmzx.fragment;

import android.net.Uri;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class UrlInitCallback implements ResponseCallback {
	final FinanceFragment fragment;

	UrlInitCallback(FinanceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject object) {
		String Plain = JsonUtil.getString(object, "Plain");
		String Signature = JsonUtil.getString(object, "Signature");
		String LoginId = JsonUtil.getString(object, "LoginId");

		// All three values must be non-empty. Otherwise nothing loads and bankPageUrl keeps its old
		// value.
		if (!CommonUtil.isEmpty(Plain) && !CommonUtil.isEmpty(Signature)
				&& !CommonUtil.isEmpty(LoginId)) {
			// Values are URL-encoded. Plain "a+b", Signature "c/d=" and LoginId "42" give
			// ...?target=Entrance&p=a%2Bb&s=c%2Fd%3D&l=42.
			fragment.bankPageUrl = new StringBuilder("https://www.bank.example/product/index.html?").append(
					"target=Entrance&p=").append(Uri.encode(Plain)).append("&s=")
					.append(Uri.encode(Signature)).append("&l=").append(Uri.encode(LoginId))
					.toString();

			fragment.webView.loadUrl(fragment.bankPageUrl);
			CommonUtil.log("===初始化URL==BaseUrlOfWebView==" + fragment.bankPageUrl);
		}

	}

	/**
	 * A failure leaves the web view on its current page and bankPageUrl unchanged.
	 */
	@Override
	public void onFailure(String errorCode, String errorMessage) {

	}

}
