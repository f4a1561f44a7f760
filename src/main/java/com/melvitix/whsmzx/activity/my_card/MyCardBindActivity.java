/*
 * Two-step card-binding screen. On open it reads "classname", falling back to MyWalletActivity's
 * name, and requests a token through MyCardBindTokenCallback. The first Next sends the card number
 * to queryBankInfoLogOn.do. showPasswordMode and showPhoneMode switch the form between a
 * transaction-password layout for local-bank cards and a phone plus SMS-code layout for other
 * banks. Later clicks validate the form and send RelaAcctCzAdd.do; local-bank binds first fetch
 * the server time to encrypt the password.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.personal.MyWalletActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.util.PreferenceUtil;
import com.melvitix.whsmzx.widget.SMSAuthCode;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardBindActivity extends BaseActivity implements View.OnClickListener {

	private Bundle extras;
	String className;
	EditText cardNumberEdit;// 卡号
	TextView bankNameView;// 所属银行
	LinearLayout bankNameLayout;
	EditText phoneEdit;// 手机号
	EditText captchaEdit;// 验证码
	SMSAuthCode smsAuthCode;
	private PasswordEditText passwordEdit;
	private LinearLayout otherBankLayout;
	private LinearLayout localBankLayout;
	private boolean isLocalBank = false;
	/**
	 * Not assigned in this class; they are sent exactly as they stand when submitAddCard runs.
	 */
	String tokenName, payeeBankId, payeeBankName;
	/**
	 * Cleared before the bank query is sent, so even a failed query moves the next click on to
	 * validation. Nothing in this class sets it back to true.
	 */
	boolean firstStep = true;
	private JSONObject requestJson;
	private ScrollSelectDialog bankDialog;
	/**
	 * Index 0 counts as no bank chosen when validateInputs sees the bank row shown.
	 */
	int selectedBankIndex = 0;
	List<HashMap<String, String>> bankList;
	ArrayList<String> bankNames;
	TextView bankTextView;
	LinearLayout bankLayout;
	String bankInner;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_mycard_bind);
		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.bindcard_title);
		initViews();
		initData();
	}

	protected void initViews() {
		bankNameView = (TextView) findViewById(R.id.tv_bankname);
		otherBankLayout = (LinearLayout) findViewById(R.id.ll_otherbank);
		localBankLayout = (LinearLayout) findViewById(R.id.ll_localbank);
		cardNumberEdit = (EditText) findViewById(R.id.et_cardnumber);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		captchaEdit = (EditText) findViewById(R.id.et_captcha);
		passwordEdit = (PasswordEditText) findViewById(R.id.et_pwd);
		smsAuthCode = (SMSAuthCode) findViewById(R.id.btn_captcha);
		bankNameLayout = (LinearLayout) findViewById(R.id.bankname_ll);
		bankLayout = (LinearLayout) findViewById(R.id.bank_ll);
		bankTextView = (TextView) findViewById(R.id.bank_tv);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.bank_select_ll).setOnClickListener(this);
		smsAuthCode.setOnGetSms(new MyCardBindSmsCallback(this));
		cardNumberEdit.addTextChangedListener(new MyCardBindTextWatcher(this));
		cardNumberEdit.setOnFocusChangeListener(new MyCardBindFocusListener(this));
		phoneEdit.addTextChangedListener(new MyCardBindPhoneWatcher(this));
	}

	protected void initData() {
		extras = getIntent().getExtras();
		className = CommonUtil.getBundleString(extras, "classname",
				MyWalletActivity.class.getName());
		ApiRequests.getToken(this, new MyCardBindTokenCallback(this));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			if (firstStep) {
				queryBankInfo();
			} else if (validateInputs()) {
				submitBind();
			}
			break;
		case R.id.bank_select_ll:
			// A new dialog is built on every tap from bankNames, which must already be filled. It
			// opens at the last selected index.
			bankDialog = new ScrollSelectDialog(this, bankNames, bankTextView);
			bankDialog.setOnSelectDialogConfirm(new MyCardBindBankSelectListener(this));
			bankDialog.showSelected(selectedBankIndex);
			break;
		default:
			break;
		}
	}

	protected boolean validateInputs() {
		boolean flag = false;
		// Checks run in this order: card number (untrimmed here, though trimmed when sent), bank
		// choice when its row is visible, then the password for a local bank or phone and SMS code
		// for others. The first failure stops the checks.
		if (TextUtils.isEmpty(cardNumberEdit.getText().toString())) {
			CommonUtil.showToast(this,
					CommonUtil.getResString(this, R.string.bindcard_cardnumber_verify_null));
			cardNumberEdit.requestFocus();
			cardNumberEdit.setSelected(true);
		} else if (bankLayout.isShown() && selectedBankIndex == 0) {
			CommonUtil.showToast(this,
                    CommonUtil.getResString(this, R.string.no_bank_select_error));
		} else if (isLocalBank) {
			flag = InputValidator.checkPassword(this, passwordEdit);
		} else if (InputValidator.checkPhone(this, phoneEdit)
				&& InputValidator.checkSmsCode(this, captchaEdit)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * A local-bank bind fetches the server time first and leaves the submit to its callback. Other
	 * banks submit at once with a null password.
	 */
	protected void submitBind() {
		if (isLocalBank) {
			ApiRequests.getServerTime(this,
					new MyCardBindSubmitCallback(this));
		} else {
			submitAddCard(null);
		}
	}

	@SuppressWarnings("deprecation")
	protected void queryBankInfo() {
		firstStep = false;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccountNo", cardNumberEdit.getText().toString()
					.trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "queryBankInfoLogOn.do",
				jsonObject, new MyCardBindInfoCallback(this))
				.withDefaultLoading().execute();
	}

	@SuppressWarnings("deprecation")
	protected void submitAddCard(String serverTime) {
		requestJson = new JSONObject();
		// IdNo comes from the session's login name, and UserName from preferences, defaulting to
		// "".
		JsonUtil.put(requestJson, "IdNo",
				SessionManager.getCache().getLoginName());
		JsonUtil.put(requestJson, "UserName",
                PreferenceUtil.getString(this, "username", ""));
		// A local-bank bind sends the encrypted password and clears the field. Other banks send
		// the SMS code and phone number instead.
		if (isLocalBank) {
			JsonUtil.put(requestJson, "TrsPassword",
                    CommonUtil.encryptPassword(passwordEdit, serverTime));
			if (passwordEdit != null) {
				passwordEdit.clear();
			}
		} else {
			JsonUtil.put(requestJson, "_pTokenName", captchaEdit.getText()
					.toString().trim());
			JsonUtil.put(requestJson, "MobilePhone", phoneEdit.getText()
					.toString().trim());
		}
		JsonUtil.put(requestJson, "AcNo", cardNumberEdit.getText().toString()
				.trim());
		JsonUtil.put(requestJson, "BankInner", bankInner);
		JsonUtil.put(requestJson, "PayeeBankId", payeeBankId);
		JsonUtil.put(requestJson, "PayeeBankName", payeeBankName);
		JsonUtil.put(requestJson, "_tokenName", tokenName);

		// The SMS countdown is reset just before the bind request goes out.
		smsAuthCode.resetCountdown();
		new NetworkRequestTask(this, "RelaAcctCzAdd.do",
				requestJson, new MyCardBindSuccessCallback(this))
				.withDefaultLoading().execute();
	}

	final void showPasswordMode() {
		otherBankLayout.setVisibility(View.GONE);
		localBankLayout.setVisibility(View.VISIBLE);
		isLocalBank = true;
		if (passwordEdit != null) {
			passwordEdit.clear();
		}
		passwordEdit.requestFocus();
	}

	final void showPhoneMode() {
		otherBankLayout.setVisibility(View.VISIBLE);
		localBankLayout.setVisibility(View.GONE);
		isLocalBank = false;
		phoneEdit.requestFocus();
		// Entering phone mode fills the phone field from the session's getCifNo value, replacing
		// any text already there.
		phoneEdit.setText(SessionManager.getCache().getCifNo());
	}

	@Override
	protected void onDestroy() {
		// passwordEdit is released before super.onDestroy, the reverse of the order the other two
		// activities use.
		if (passwordEdit != null) {
			passwordEdit.onDestroy();
		}
		super.onDestroy();
	}
}
