/*
 * Final confirmation step of a payment or top-up. It reads the request JSON passed under "json",
 * labels the screen by agent type, and fetches a token and account info. On confirm, it validates
 * the SMS code and password and asks for the server time through PaymentConfirmCallback.
 * submitPayment(serverTime) then puts the encrypted password and codes into the same JSON and
 * posts AgentPay.do. Views are set up only when the session has bound cards, which is why the
 * lifecycle methods check for null.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.BindCardInfo;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.AgentTypeMap;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DensityUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.widget.SMSAuthCode;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 确认缴费界面
 */
public class PaymentConfirmActivity extends BaseActivity implements View.OnClickListener {

	EditText captchaEdit;
	SMSAuthCode smsAuthCode;
	private PasswordEditText passwordEdit;
	private TextView numberText;
	private TextView amountText;
	private TextView cardText;
	private LinearLayout cardSelectLayout;
	private LinearLayout mainLayout;
	TextView balanceText;
	private List<BindCardInfo> bindCards;
	private ScrollSelectDialog cardSelectDialog;

	private Bundle extras;
	private JSONObject requestJson;
	String agentType;
	String agentNo;
	String amount;
	String tokenName;
	String accountNo;
	private String selectedCardNo;
	/**
	 * Index into bindCards, used by both the card dialog and refreshCardInfo; 0 picks the first
	 * bound card.
	 */
	int selectedCardIndex = 0;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_payment_confirm);
		ActivityManager.getInstance().pushActivity(this);
		// With no bound cards, neither initViews nor initData runs and every view field stays
		// null. onResume, onPause and onDestroy guard against that.
		bindCards = SessionManager.getCache().getBindCards(this);
		if (!CommonUtil.isEmpty(bindCards)) {
			initViews();
			initData();
		}
	}

	private void initViews() {
		numberText = (TextView) findViewById(R.id.AgentNo_tv);
		amountText = (TextView) findViewById(R.id.pay_amount_tv);
		cardText = (TextView) findViewById(R.id.card_tv);
		balanceText = (TextView) findViewById(R.id.aval_amount_tv);
		cardSelectLayout = (LinearLayout) findViewById(R.id.card_select_ll);
		captchaEdit = (EditText) findViewById(R.id.et_captcha);
		smsAuthCode = (SMSAuthCode) findViewById(R.id.btn_captcha);
		passwordEdit = (PasswordEditText) findViewById(R.id.et_pwd);
		mainLayout = (LinearLayout) findViewById(R.id.main_ll);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		cardSelectLayout.setOnClickListener(this);

		smsAuthCode.setOnGetSms(new PaymentConfirmSmsListener(this));
	}

	private void initData() {
		extras = getIntent().getExtras();
		try {
			// If the extra is missing or is not valid JSON, the exception is only printed and
			// requestJson stays null.
			requestJson = new JSONObject(CommonUtil.getBundleString(extras, "json", ""));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		agentType = JsonUtil.getString(requestJson, "AgentType");
		amount = JsonUtil.getString(requestJson, "Amount");
		agentNo = JsonUtil.getString(requestJson, "AgentNo");

		// Types "11", "01" and "02" are labeled as top-ups with the phone-pay title. Every other
		// type shows payment wording and takes its title from AgentTypeMap.
		if ("11".equals(agentType) || "01".equals(agentType) || "02".equals(agentType)) {
			amountText.setText("充值金额：  " + AmountFormatter.format(amount));
			numberText.setText("充值号码：  " + agentNo);
			setTitleBar(TitleBarHelper.STYLE_BACK, R.string.Common_phone_pay);
		}
		else {
			amountText.setText("缴费金额：  " + AmountFormatter.format(amount));
			numberText.setText("缴费号码：  " + agentNo);
			setTitleBar(TitleBarHelper.STYLE_BACK, AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		}

		// A token is requested now for setup. Confirm requests the server time before submitting.
		ApiRequests.getToken(this, new PaymentConfirmTokenListener(this));
		refreshCardInfo();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.card_select_ll:
				// The card dialog is built once from bindCards and then reused. The confirm
				// listener is attached again on each open, and the dialog opens at
				// selectedCardIndex.
				if (cardSelectDialog == null) {
					cardSelectDialog = new ScrollSelectDialog(this, CommonUtil.toSelectItems(bindCards), cardText);
				}
				cardSelectDialog.setOnSelectDialogConfirm(new PaymentConfirmSelectListener(this));
				cardSelectDialog.showSelected(selectedCardIndex);
				break;
			case R.id.btn_confirm:
				// Server time is requested only after both inputs pass, since submitPayment needs
				// it to encrypt the password.
				if (checkInputs()) {
					ApiRequests.getServerTime(this, new PaymentConfirmCallback(this));
				}
				break;
		}
	}

	final void refreshCardInfo() {
		// selectedCardNo follows the chosen card, but accountNo and the masked card label come
		// from the session account, not from bindCards.
		selectedCardNo = bindCards.get(selectedCardIndex).getAccountNo();
		// 查询账户
		accountNo = SessionManager.getCache().getAccount(this).getAccountNo();
		queryAccountInfo();
		// 设置卡信息
		cardText.setText(CommonUtil.maskCardNumber(accountNo));
	}

	private void queryAccountInfo() {
		new NetworkRequestTask(this, "EAcctInfoQry.do", new JSONObject(), new FormattedBalanceCallback(this))
				.withDefaultLoading().execute();
	}

	/**
	 * Sends accountNo under the key AcctNo; the reply goes to BalanceTextCallback, which receives
	 * this activity.
	 */
	private void queryBalance() {
		JSONObject object = new JSONObject();
		JsonUtil.putString(object, "AcctNo", accountNo);
		new NetworkRequestTask(this, "AcctBalQry.do", object, new BalanceTextCallback(this)).withDefaultLoading()
				.execute();
	}

	final void submitPayment(String serverTime) {
		// The password is encrypted with the server time before the field is cleared below, so
		// clearing it does not change what is sent.
		JsonUtil.putString(requestJson, "TrsPassword", CommonUtil.encryptPassword(passwordEdit, serverTime));
		JsonUtil.putString(requestJson, "_tokenName", tokenName);
		// FineType comes from the launching extras and defaults to "0" when absent, as it is for
		// the bundle from CommentPhonePayActivity.
		JsonUtil.putString(requestJson, "FineType", CommonUtil.getBundleString(extras, "FineType", "0"));
		JsonUtil.putString(requestJson, "PayeeBookFlag", "1");
		// The trimmed SMS code is sent under _pTokenName.
		JsonUtil.putString(requestJson, "_pTokenName", captchaEdit.getText().toString().trim());
		// The countdown is reset and the password field cleared before the request goes out, so a
		// retry starts from an empty password field.
		smsAuthCode.resetCountdown();
		passwordEdit.clear();
		new NetworkRequestTask(this, "AgentPay.do", requestJson, new PaymentSuccessCallback(this))
				.withDefaultLoading().execute();
	}

	/* 用户输入检查 */
	protected boolean checkInputs() {
		// The && short-circuits: the password check runs only when the SMS code check returns
		// true.
		return (InputValidator.checkSmsCode(this, captchaEdit) && InputValidator.checkPassword(this, passwordEdit));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (passwordEdit != null) {
			passwordEdit.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mainLayout != null) {
			mainLayout.scrollTo(0, 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mainLayout != null) {
			// Pausing scrolls the layout 100dp down (converted to pixels), and onResume scrolls it
			// back to the top.
			mainLayout.scrollTo(0, DensityUtil.dip2px(this, 100.0F));
		}
	}
}
