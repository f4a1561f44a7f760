/*
 * Handles the server reply to a pattern check for UnlockPatternActivity, reading its patternView,
 * failTipText and extras directly. A reply with patternFlag "1", or a failed request, shows a
 * dialog whose dismissal leads to login. Any other reply counts as a wrong pattern: it stores the
 * server's error count in preferences and then either shows the tries left or, at the limit, shows
 * a dialog that also leads to login.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

class PatternVerifyCallback implements ResponseCallback {

	final UnlockPatternActivity activity;

	PatternVerifyCallback(UnlockPatternActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resp) {

		String result = JsonUtil.getString(resp, "patternFlag");
		if (result.equals("1")) {
			AlertDialogUtil.showMessageWithCallback(activity, "手势密码验证失败", new PatternFailDismissListener(this));
		}
		else {
			// An empty errorCnt counts as zero, so the tip shows six tries left.
			int errorCount = 0;
			if (!TextUtils.isEmpty(JsonUtil.getString(resp, "errorCnt"))) {
				errorCount = Integer.parseInt(JsonUtil.getString(resp, "errorCnt"));
			}
			PrefUtil.putInt(activity, "errorCnt", errorCount);
			activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			activity.failTipText.setVisibility(View.VISIBLE);
			// six attempts are allowed
			int times = 6 - errorCount;
			if (times > 0) {
				activity.failTipText.setText("手势密码不正确，还可以再试" + times + "次");
				activity.failTipText.setTextColor(Color.RED);
			}
			else {
				TextView tipText = new TextView(activity);
				tipText.setPadding(AlertDialogUtil.dialogPaddingLeft, AlertDialogUtil.dialogPaddingTop,
						AlertDialogUtil.dialogPaddingRight, AlertDialogUtil.dialogPaddingBottom);
				tipText.setMovementMethod(LinkMovementMethod.getInstance());
				tipText.setText("您输入的手势密码错误次数已超过限制，手势密码已失效，请使用登录密码登录");
				AlertDialogUtil.showMessageWithCallback(activity, "您输入的手势密码错误次数已超过限制，手势密码已失效，请使用登录密码登录",
						new PatternLimitDismissListener(this));
			}
		}
	}

	@Override
	public void onFailure(String code, String msg) {

		AlertDialogUtil.showMessageWithCallback(activity, "手势密码验证失败", new PatternErrorDismissListener(this));
		// Clears the drawn pattern once the error dialog has been requested.
		activity.patternView.clearPattern();
	}
}
