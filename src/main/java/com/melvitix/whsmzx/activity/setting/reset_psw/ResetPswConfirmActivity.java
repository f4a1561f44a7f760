/*
 * Takes a new trade password twice, checks each entry, and sends the reset to the server with a
 * token fetched on setup. requestToken stores the token through ResetTokenCallback, and
 * ResetPswCallback fetches another one after a failed reset.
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
 * 重置交易密码确认
 */
public class ResetPswConfirmActivity extends BaseActivity implements View.OnClickListener {

	private PasswordEditText pswEdit;
	private PasswordEditText pswConfirmEdit;
	/**
	 * Set by ResetTokenCallback and sent with each reset request.
	 */
	String tokenName;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_reset_psw_confirm);

		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.reset_trade_psw);

		initViews();

		requestToken();
	}

	private void initViews() {
		pswConfirmEdit = (PasswordEditText) findViewById(R.id.psw_edt_confirm);
		pswEdit = (PasswordEditText) findViewById(R.id.psw_edt);
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	final void requestToken() {
		ApiRequests.getToken(this, new ResetTokenCallback(this));
	}

	/**
	 * InputValidator checks each field on its own, and the first failure stops submission.
	 */
	private boolean validateInput() {
		if (!InputValidator.checkPassword(this, pswEdit)) {
			return false;
		}
		if (!InputValidator.checkPassword(this, pswConfirmEdit)) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// 检查用户输入
		if (validateInput()) {
			submitReset();
		}
	}

	private void submitReset() {
		String phoneNum = PrefUtil.getString(this, "MobilePhone", "");
		String idCardNum = PrefUtil.getString(this, "IdNo", "");
		String userName = PrefUtil.getString(this, "username", "");
		JSONObject jo = new JSONObject();
		JsonUtil.put(jo, "UserName", userName);
		JsonUtil.put(jo, "IdNo", idCardNum);
		JsonUtil.put(jo, "MobilePhone", phoneNum);
		// The texts are read into the request before the fields are cleared, so clearing them does
		// not empty what is sent.
		JsonUtil.put(jo, "NewTrsPassword", CommonUtil.getText(pswEdit));
		JsonUtil.put(jo, "ConfirmTrsPassword", CommonUtil.getText(pswConfirmEdit));
		JsonUtil.put(jo, "_tokenName", tokenName);
		// Both fields are cleared before the request runs, so after a failed reset the password
		// must be typed again.
		pswEdit.clear();
		pswConfirmEdit.clear();
		new NetworkRequestTask(this, "EAcPswReset.do", jo, new ResetPswCallback(this)).withDefaultLoading()
				.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These null checks cover an activity destroyed before initViews assigned the fields.
		if (pswEdit != null) {
			pswEdit.onDestroy();
		}
		if (pswConfirmEdit != null) {
			pswConfirmEdit.onDestroy();
		}
	}
}
