/*
 * Sends the date picked in a native dialog back to the web page, as a {"date": ...} JSON passed to
 * CLIENT_CALLBACK.doCallback under the callback id the page supplied.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.util.DateFormatUtil;

import org.json.JSONObject;

class DatePickedListener implements android.app.DatePickerDialog.OnDateSetListener {

	final FinanceFragment.MyJavaScriptInterface holder;
	private final String callbackId;

	DatePickedListener(FinanceFragment.MyJavaScriptInterface holder, String callbackId) {
		this.holder = holder;
		this.callbackId = callbackId;
	}

	@Override
	public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		StringBuilder builder = new StringBuilder();
		// monthOfYear from DatePickerDialog is zero-based, so January arrives as 0 and is passed
		// to padTwoDigits as 1.
		builder.append(year).append("-")
				.append(DateFormatUtil.padTwoDigits(monthOfYear + 1))
				.append("-")
				.append(DateFormatUtil.padTwoDigits(dayOfMonth));
		JSONObject object = new JSONObject();
		JsonUtil.put(object, "date", builder.toString());
		holder.fragment.webView.loadUrl("javascript:CLIENT_CALLBACK.doCallback('" + jsLiteral(this.callbackId) + "','" + jsLiteral(object.toString()) + "')");
		holder.fragment.webView.invalidate();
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
