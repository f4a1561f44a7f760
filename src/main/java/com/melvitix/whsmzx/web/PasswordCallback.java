/*
 * Receives the server time fetched when the password dialog is confirmed, encrypts the entered
 * password with it and returns the result to the page as a JSON object with a passwd field through
 * CLIENT_CALLBACK.doCallback. The callback id comes from the activity's passwordCallback field,
 * read when the time arrives rather than when the request was made.
 */
package com.melvitix.whsmzx.web;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class PasswordCallback implements ApiRequests.ContentCallback {
    final PasswordClickListener clickListener;

    PasswordCallback(PasswordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(String result) {
        // The server time is handed to encryptPassword along with the password field.
        String encodePasswd = CommonUtil.encryptPassword(this.clickListener.activity.passwordEditText, result);
        JSONObject jObj = new JSONObject();
        JsonUtil.put(jObj, "passwd", encodePasswd);
        // The password field is read here, after PasswordClickListener has already dismissed the
        // dialog, so its text must still be in place at that point.
        this.clickListener.activity.webView.loadUrl(
                "javascript:CLIENT_CALLBACK.doCallback('"
                        + jsString(this.clickListener.activity.passwordCallback) + "','"
                        + jsString(jObj.toString()) + "')");
        this.clickListener.activity.webView.invalidate();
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
}
