/*
 * Acts as a ResponseCallback bound to one callback id and reaches the WebView through the owning
 * JavaScript interface; the id and the response JSON are escaped by jsString before being placed
 * between single quotes in a javascript: URL.
 */
package com.melvitix.whsmzx.web;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

/**
 * Passes a server response to the page's CLIENT_CALLBACK.doCallback under callbackId. onFailure does
 * nothing, so on failure the page gets no callback.
 */
class JsCallbackSender implements ResponseCallback {
    final NewWebViewActivity.MyJavaScriptInterface owner;
    private final String callbackId;

    JsCallbackSender(NewWebViewActivity.MyJavaScriptInterface owner, String callbackId) {
        this.owner = owner;
        this.callbackId = callbackId;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.owner.activity.webView.loadUrl("javascript:CLIENT_CALLBACK.doCallback('" + jsString(this.callbackId) + "','"
                + jsString(response.toString()) + "')");
        this.owner.activity.webView.invalidate();
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ',' || c == ':' || c == '.' || c == '_' || c == '-'
                    || c == '{' || c == '}' || c == '[' || c == ']') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onFailure(String errcode, String errmsg) {
    }
}
