/*
 * Returns a server reply to the web page: the whole response JSON goes to
 * CLIENT_CALLBACK.doCallback under the page's callback id, with both values escaped by jsLiteral.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class ScriptCallback implements ResponseCallback {
	private final String callbackId;
	final FinanceFragment.MyJavaScriptInterface holder;

	ScriptCallback(FinanceFragment.MyJavaScriptInterface holder, String callbackId) {
		this.holder = holder;
		this.callbackId = callbackId;
	}

	@Override
	public void onSuccess(JSONObject object) {
		holder.fragment.webView.loadUrl("javascript:CLIENT_CALLBACK.doCallback('" + jsLiteral(this.callbackId) + "','" + jsLiteral(object.toString()) + "')");
		holder.fragment.webView.invalidate();
	}

	/**
	 * On failure the page gets no callback at all.
	 */
	@Override
	public void onFailure(String errorCode, String errorMessage) {

	}

	private static String jsLiteral(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
