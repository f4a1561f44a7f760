/*
 * Response handler for the annual-audit request: on success it opens a result page that leads back
 * to the main screen and closes the detection screen; on failure it only closes the detection
 * screen.
 */
package com.melvitix.whsmzx.activity.face;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;

import org.json.JSONObject;

/**
 * 年审（PensionAudit.do）回调
 */
class PensionAuditCallback implements ResponseCallback {

	final RealPersonRecognizeActivity activity;

	PensionAuditCallback(RealPersonRecognizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject body) {
		// 年审成功：显示结果页，返回首页
		ActivityNavigator.openResultPage(activity, R.string.pension_check_year,
				R.string.face_pension_audit_success, MainActivity.class.getName(), null);
		// The detection screen is closed after the result page is started, so back navigation from
		// the result page does not return to detection.
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		// 年审失败：关闭检测页面（错误信息由 NetworkRequestTask 提示）
		activity.finish();
	}
}
