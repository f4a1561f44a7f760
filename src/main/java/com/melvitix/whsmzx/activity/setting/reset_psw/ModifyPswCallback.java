/*
 * Handles the reply to the login password change request sent by PswModifyActivity.
 */
package com.melvitix.whsmzx.activity.setting.reset_psw;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.setting.SettingSelectActivity;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;

import java.util.ArrayList;

import org.json.JSONObject;

class ModifyPswCallback implements ResponseCallback {
	final PswModifyActivity activity;

	ModifyPswCallback(PswModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		ArrayList<String> couplets = new ArrayList<String>();
		couplets.add(activity.getString(R.string.modify_tran_pw_success));
		// On success, opens the shared result page with one line of detail and passes
		// SettingSelectActivity's class name along.
		ActivityNavigator.openResultPage(activity.getActivity(), R.string.login_psw_modify, R.string.modify_psw_success,
				SettingSelectActivity.class.getName(), couplets);
	}

	@Override
	public void onFailure(String respCode, String respDesc) {
		// On failure, fetches a new token through PswTokenCallback so that a retried submit
		// carries a fresh tokenName.
		activity.requestToken();
	}
}
