/*
 * Finishes the password dialog flow. Given the string from the server time request, it encrypts
 * the typed password with it and hands {"passwd": ...} to the page's CLIENT_CALLBACK.doCallback
 * under the id saved in pendingText.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class PasswordCallback implements ApiRequests.ContentCallback {

    final PasswordClickListener listener;

    PasswordCallback(PasswordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String str) {
        JSONObject object = new JSONObject();
        JsonUtil.put(
                object,
                "passwd",
                CommonUtil.encryptPassword(listener.fragment.passwordInput, str));
        listener.fragment.webView.loadUrl("javascript:CLIENT_CALLBACK.doCallback('" + jsLiteral(listener.fragment.pendingText) + "','" + jsLiteral(object.toString()) + "')");
        listener.fragment.webView.invalidate();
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
