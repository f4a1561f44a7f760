/*
 * Turns a date chosen in a DatePickerDialog into a JavaScript call on the activity's WebView,
 * reaching the WebView through the owning JavaScript interface. The callback id and the JSON
 * payload both pass through jsString so they fit inside single-quoted JavaScript literals.
 */
package com.melvitix.whsmzx.web;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.util.DateFormatUtil;

import org.json.JSONObject;

/**
 * Sends the date picked through onDateSet(...) to the page's CLIENT_CALLBACK.doCallback under callbackId,
 * as JSON with a "date" field.
 */
class DatePickedCallback implements android.app.DatePickerDialog.OnDateSetListener {
    final NewWebViewActivity.MyJavaScriptInterface owner;
    private final String callbackId;

    DatePickedCallback(NewWebViewActivity.MyJavaScriptInterface owner, String callbackId) {
        this.owner = owner;
        this.callbackId = callbackId;
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        JSONObject jObj = new JSONObject();
        // monthOfYear from the picker counts from 0, so January arrives as 0 and is written as 1;
        // the year is written as given.
        String dateStr = String.valueOf(year) + "-" + DateFormatUtil.padTwoDigits(monthOfYear + 1) + "-"
                + DateFormatUtil.padTwoDigits(dayOfMonth);
        JsonUtil.put(jObj, "date", dateStr);
        this.owner.activity.webView.loadUrl("javascript:CLIENT_CALLBACK.doCallback('" + jsString(this.callbackId) + "','"
                        + jsString(jObj.toString()) + "')");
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
}
