/*
 * Handles the reply to the trade password reset request sent by ResetPswConfirmActivity.
 */
package com.melvitix.whsmzx.activity.setting.reset_psw;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.setting.SettingSelectActivity;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;

import java.util.ArrayList;

import org.json.JSONObject;

class ResetPswCallback implements ResponseCallback {
	final ResetPswConfirmActivity activity;

	ResetPswCallback(ResetPswConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		ArrayList<String> couplets = new ArrayList<String>();
		couplets.add(activity.getString(R.string.reset_tran_pw));
		// On success, opens the shared result page with one line of detail and passes
		// SettingSelectActivity's class name along.
		ActivityNavigator.openResultPage(activity.getActivity(), R.string.reset_trade_psw, R.string.reset_psw_success,
				SettingSelectActivity.class.getName(), couplets);
	}

	@Override
	public void onFailure(String respCode, String respDesc) {
		// On failure, fetches a new token through ResetTokenCallback so that a retried reset
		// carries a fresh tokenName.
		activity.requestToken();
	}
}
