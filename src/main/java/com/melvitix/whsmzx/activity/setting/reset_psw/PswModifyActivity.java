/*
 * Collects the old password and the new one twice, checks them, and sends the change to the server
 * with a token fetched on setup. requestToken stores the token through PswTokenCallback, and
 * ModifyPswCallback fetches another one after a failed change. Submission is refused until a token
 * has arrived.
 */
package com.melvitix.whsmzx.activity.setting.reset_psw;

import android.view.View;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class PswModifyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the new password, while newPswAgain holds its repeat.
	 */
	private PasswordEditText newPswConfirm;
	private PasswordEditText oldPsw;
	private PasswordEditText newPswAgain;
	/**
	 * Set by PswTokenCallback; validateInput refuses to submit while it is empty.
	 */
	String tokenName;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_psw_modify);

		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.login_psw_modify);

		initViews();

		requestToken();
	}

	private void initViews() {
		newPswConfirm = (PasswordEditText) findViewById(R.id.new_psw_confirm);
		oldPsw = (PasswordEditText) findViewById(R.id.old_psw_edt);
		newPswAgain = (PasswordEditText) findViewById(R.id.new_psw_again);

		// The fields are cleared on setup, and again after each submit.
		newPswAgain.clear();
		newPswConfirm.clear();
		oldPsw.clear();

		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	final void requestToken() {
		ApiRequests.getToken(this, new PswTokenCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (validateInput()) {
			submitModify();
		}
	}

	/**
	 * The checks run in order and stop at the first failure, which shows a message and returns
	 * false. The old password is checked for presence and length, the new one for simplicity,
	 * format and match, and the token last.
	 */
	private boolean validateInput() {
		if (CommonUtil.isEmpty(CommonUtil.getText(oldPsw))) {
			CommonUtil.showToast(this, CommonUtil.getResString(this, R.string.old_psw_null_error));
			oldPsw.requestFocus();
			return false;
		}
		// Only a result of -2 from checkPasswordLength counts as a length error here.
		if (CommonUtil.checkPasswordLength(oldPsw) == -2) {
			CommonUtil.showToast(this, CommonUtil.getResString(this, R.string.old_psw_length_error));
			oldPsw.requestFocus();
			return false;
		}
		if (CommonUtil.isSimplePassword(newPswConfirm)) {
			CommonUtil.showToast(this, R.string.psw_simple_error);
			return false;
		}
		if (!InputValidator.checkPassword(this, newPswAgain)) {
			return false;
		}
		if (!InputValidator.validateRepeat(this, newPswConfirm, newPswAgain)) {
			return false;
		}
		if (CommonUtil.isEmpty(tokenName)) {
			CommonUtil.showToast(this, getString(R.string.net_error));
			return false;
		}
		return true;
	}

	private void submitModify() {
		String phoneNum = PrefUtil.getString(this, "MobilePhone", "");
		String idCardNum = PrefUtil.getString(this, "IdNo", "");
		String userName = PrefUtil.getString(this, "username", "");
		JSONObject jo = new JSONObject();
		JsonUtil.put(jo, "UserName", userName);
		JsonUtil.put(jo, "IdNo", idCardNum);
		JsonUtil.put(jo, "MobilePhone", phoneNum);
		// The texts are read into the request before the fields are cleared below; reversing that
		// order would send empty passwords.
		JsonUtil.put(jo, "TrsPassword", CommonUtil.getText(oldPsw));
		JsonUtil.put(jo, "NewTrsPassword", CommonUtil.getText(newPswConfirm));
		JsonUtil.put(jo, "ConfirmTrsPassword", CommonUtil.getText(newPswAgain));
		JsonUtil.put(jo, "_tokenName", tokenName);
		newPswAgain.clear();
		newPswConfirm.clear();
		oldPsw.clear();
		new NetworkRequestTask(this, "EAcPswModify.do", jo, new ModifyPswCallback(this)).withDefaultLoading()
				.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These null checks cover an activity destroyed before initViews assigned the fields.
		if (newPswConfirm != null) {
			newPswConfirm.onDestroy();
		}
		if (oldPsw != null) {
			oldPsw.onDestroy();
		}
		if (newPswAgain != null) {
			newPswAgain.onDestroy();
		}
	}
}
