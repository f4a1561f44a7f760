/*
 * Binds one of the user's existing accounts, listed in the "jsonObject" extra, by sending the
 * chosen account number and an encrypted transaction password to RelaAcctRegister.do. The list is
 * kept twice at the same positions, masked for display and raw for the request, so accountIndex
 * selects from both. Next validates the password and asks for the server time, which goes to
 * FirstLoginMessageCallback; registerAccount uses the server time for encryption. Another button
 * hands the same extras to BindCardActivity and closes this screen.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindCardFirstLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView accountView;
	private PasswordEditText passwordEdit;

	/**
	 * Raw account numbers in the same order as maskedAccounts; only this list goes into the
	 * request.
	 */
	private ArrayList<String> accounts;
	private ArrayList<String> maskedAccounts;
	private ScrollSelectDialog accountDialog;

	String tokenName, callerClassName;
	private String payeeBankId, payeeBankName;
	Bundle extras;
	/**
	 * Index shared by accounts and maskedAccounts, starting at the first account.
	 */
	int accountIndex = 0;
	JSONObject requestJson;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_login_bindcard_firstlogin);
		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.bindcard_title);
		initViews();
		initData();
	}

	protected void initViews() {
		accountView = (TextView) findViewById(R.id.account_tv);
		passwordEdit = (PasswordEditText) findViewById(R.id.et_pwd);
		findViewById(R.id.account_ll).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.btn_bind_other).setOnClickListener(this);
	}

	protected void initData() {
		extras = getIntent().getExtras();
		callerClassName = CommonUtil.getBundleString(extras, "classname",
				MainActivity.class.getName());
		accounts = new ArrayList<String>();
		maskedAccounts = new ArrayList<String>();
		try {
			JSONObject listObject = new JSONObject(CommonUtil.getBundleString(extras,
					"jsonObject", ""));
			JSONArray array = JsonUtil.getJSONArray(listObject, "List");
			// PayeeBankName and PayeeBankId are read from the top level, so every listed account
			// shares them.
			payeeBankName = JsonUtil.getString(listObject, "PayeeBankName");
			payeeBankId = JsonUtil.getString(listObject, "PayeeBankId");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String account = JsonUtil.getString(object, "AcNo");
				// Both lists grow in the same step, so their positions stay aligned.
				maskedAccounts.add(CommonUtil.maskCardNumber(account));
				accounts.add(account);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		accountView.setText(maskedAccounts.get(accountIndex));
		ApiRequests.getToken(this, new FirstLoginTokenCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			if (InputValidator.checkPassword(this, passwordEdit)) {
				requestServerTime();
			}
			break;
		case R.id.account_ll:
			if (!CommonUtil.isEmpty(maskedAccounts)) {
				// The dialog is built once and reused, but its confirm listener is set again on
				// every tap.
				if (accountDialog == null) {
					accountDialog = new ScrollSelectDialog(this,
							maskedAccounts, accountView);
				}
				accountDialog
						.setOnSelectDialogConfirm(new FirstLoginAccountSelectListener(this));
				accountDialog.showSelected(accountIndex);
			}
			break;
		case R.id.btn_bind_other:
			// Passes this screen's extras on unchanged, then finishes so back does not return
			// here.
			ActivityNavigator.openActivityWithBundle(this, BindCardActivity.class, extras);
			finish();
			break;
		default:
			break;
		}
	}

	protected void requestServerTime() {
		ApiRequests
				.getServerTime(this, new FirstLoginMessageCallback(this));
	}

	protected void registerAccount(String serverTime) {
		requestJson = new JSONObject();
		JsonUtil
				.put(requestJson, "IdNo", SessionManager.getCache().getLoginName());
		JsonUtil.put(requestJson, "UserName",
				PrefUtil.getString(this, "username", ""));
		JsonUtil.put(requestJson, "TrsPassword",
				CommonUtil.encryptPassword(passwordEdit, serverTime));
		// BankInner is fixed at "1" on this screen.
		JsonUtil.put(requestJson, "BankInner", "1");
		// Sends the raw number at the selected position, not the masked text on screen.
		JsonUtil.put(requestJson, "AcNo", accounts.get(accountIndex));
		JsonUtil.put(requestJson, "PayeeBankId", payeeBankId);
		JsonUtil.put(requestJson, "PayeeBankName", payeeBankName);
		JsonUtil.put(requestJson, "_tokenName", tokenName);
		// Cleared only after encryptPassword has read it.
		if (passwordEdit != null) {
			passwordEdit.clear();
		}
		new NetworkRequestTask(this, "RelaAcctRegister.do", requestJson, new FirstLoginBindSuccessCallback(this)).withDefaultLoading().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (passwordEdit != null) {
			passwordEdit.onDestroy();
		}
	}

}
