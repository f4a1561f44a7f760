/*
 * Sets a transaction password and submits it with account data to OpenEacct.do. The request body
 * comes from the "json" extra when there is one; otherwise openAccount builds it from the session.
 * Both password fields are encrypted with one server time and then cleared. The title-bar back
 * button is hidden and the back key is ignored, so neither leaves this screen.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardTrdPwdActivity extends BaseActivity {

	private PasswordEditText pwdEdit, pwdConfirmEdit;
	private Button nextButton;

	private String fromPage;
	String callerClassName, tokenName;
	private JSONObject requestJson;
	Bundle extras;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_login_bindcard_pwd);
		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.save_title);
		initViews();
		initData();
	}

	protected void initViews() {
		// backButton comes from BaseActivity; hiding it, together with onBackPressed below, keeps
		// the user on this screen.
		backButton.setVisibility(View.GONE);
		pwdEdit = (PasswordEditText) findViewById(R.id.et_pwd);
		pwdConfirmEdit = (PasswordEditText) findViewById(R.id.et_pwd_confirm);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(new TrdPwdClickListener(this));
	}

	protected void initData() {
		extras = getIntent().getExtras();
		fromPage = CommonUtil.getBundleString(extras, "from", "");
		callerClassName = CommonUtil.getBundleString(extras, "classname",
				MainActivity.class.getName());

		// Stays null when the extra is missing, empty or unparsable; openAccount then builds the
		// body from the session.
		requestJson = null;
		String json = CommonUtil.getBundleString(extras, "json", "");// 从上个页面读取参数
		try {
			if (!CommonUtil.isEmpty(json)) {
				requestJson = new JSONObject(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiRequests.getToken(this, new TrdPwdTokenCallback(this));
	}

	/**
	 * True only when the first field passes checkPassword, the confirm field is filled and
	 * isSimplePassword does not reject the password; a rejection shows psw_simple_error.
	 */
	protected boolean validateInput() {
		boolean result = false;
		if (InputValidator.checkPassword(this, pwdEdit)
				&& InputValidator.checkFilled(this, pwdConfirmEdit)) {
			if (CommonUtil.isSimplePassword(pwdEdit)) {
				CommonUtil.showToast(this, R.string.psw_simple_error);
			} else {
				result = true;
			}
		}
		return result;
	}

	protected void requestServerTime() {
		ApiRequests.getServerTime(this, new TrdPwdMessageCallback(this));
	}

	/**
	 * requestJson is a field, so a later call reuses the object from the first call instead of
	 * rebuilding it.
	 */
	protected void openAccount(String serverTime) {
		if (requestJson == null) {
			requestJson = new JSONObject();
			JsonUtil.put(requestJson, "IdNo", SessionManager.getCache().getLoginName());
			JsonUtil.put(requestJson, "UserName", PrefUtil.getString(this, "username", ""));
			JsonUtil.put(requestJson, "MobilePhone", SessionManager.getCache().getCifNo());
			// Uses the account number of the first bound card.
			JsonUtil.put(requestJson, "AcNo", SessionManager.getCache().getBindCards(this).get(0).getAccountNo());
		}

		// Seq comes from prefs, or an empty string if it is absent.
		JsonUtil.put(requestJson, "Seq", PrefUtil.getString(this, "Seq", ""));
		JsonUtil.put(requestJson, "TrsPassword",
				CommonUtil.encryptPassword(pwdEdit, serverTime));
		// Both fields are encrypted with the same serverTime.
		JsonUtil.put(requestJson, "ConfirmTrsPassword",
				CommonUtil.encryptPassword(pwdConfirmEdit, serverTime));
		JsonUtil.put(requestJson, "_tokenName", tokenName);
		// Both fields are cleared only after their encrypted values are in the request.
		pwdEdit.clear();
		pwdConfirmEdit.clear();
        new NetworkRequestTask(this, "OpenEacct.do", requestJson, 1, new TrdPwdBindSuccessCallback(this)).withDefaultLoading().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pwdEdit != null) {
			pwdEdit.onDestroy();
		}
		if (pwdConfirmEdit != null) {
			pwdConfirmEdit.onDestroy();
		}
	}

	@Override
	public void onBackPressed() {
		// 此页面屏蔽返回键
	}
}
