/*
 * Runs a card top-up screen: it shows the card's balance and number, lets the user pick one of six
 * fixed amounts in yuan, and asks the server for a discount on each pick. The Next button sends a
 * pay confirmation, whose reply (confirmSuc) builds a payment dialog with password, SMS code and
 * recommender fields and then fetches a fresh token. The filled-in JSON comes back through getInfo
 * into submitPayment, which picks the logged-in or public pay endpoint. Tapping the success
 * dialog's button asks for a recharge signature, and onActivityResult handles the card-write
 * result. The selected amount, the discount flag and amount, signId, tokenName and cifNo are
 * shared by these steps.
 */
package com.melvitix.whsmzx.wht;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.callback.InfoCallback;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.util.StringUtil;
import com.melvitix.whsmzx.widget.SMSAuthCode;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the InfoCallback whose getInfo hands a partly built request to submitPayment.
 */
public class WhtPay extends WhtBaseActivity implements View.OnClickListener,
		InfoCallback {

	/**
	 * Starts at "10", matching amounts[0], so discount and pay requests use 10 before any row is
	 * tapped.
	 */
	String amount = "10";

	protected boolean favorable;

	/**
	 * Must hold an integer string, because confirmSuc and showPaySuccessDialog parse it with
	 * Integer.parseInt. It is sent as IsFavorable, and a value above 0 with a non-null
	 * favorableAmount makes the dialogs show favorableAmount instead of amount.
	 */
	protected String favorableFlag = "0";

	/**
	 * Amount actually charged after the discount, shown only when favorableFlag is above 0.
	 */
	protected String favorableAmount;

	/**
	 * Sent to WHTGetSign.do by requestRechargeSign and stays null until it is assigned.
	 */
	protected String rechargeOrderNo;

	private TextView adText;

	private TextView cardNumberText;

	private RelativeLayout adLayout;

	private TextView balanceText;

	protected String extraInfo;

	protected String extraCode;

	protected String extraMessage;

	protected String extraNote;

	protected String extraValue;

	/** 圈存签名结果：卡号、实付金额、签名、pUid */
	String signCardNo, chargedAmount, signature, signUid;

	private TextView payCardNumberText;

	/**
	 * Kept in the same order as list and amounts, so a row tag indexes all three.
	 */
	List<RadioButton> rbs;

	/**
	 * The six tappable amount rows, with the picked one marked through setSelected.
	 */
	List<LinearLayout> list;

	TextView payMoneyText;

	/**
	 * Set only when logged in, and shown as the paying account in the page and in the pay dialog.
	 */
	private String tokenPhone;

	private Button btn_next;

	protected SMSAuthCode smsAuthCode;

	private TextView payAccountText;

	PasswordEditText passwordInput;

	/**
	 * Positions of each opening quote mark in contentText, paired by index with closeList.
	 */
	private ArrayList<Integer> openList;

	private ArrayList<Integer> closeList;

	/**
	 * Reused by the pay, fail and cancel dialogs, so it holds whichever was inflated last.
	 */
	private View dialogView;

	protected TextView outText;

	protected TextView availText;

	protected String signNo;

	protected String productId;

	/**
	 * Taken from the confirm reply and sent back by submitPayment.
	 */
	private String signId;

	/**
	 * Read from preferences with "" as default, and prefixed with "HKB" to form pUid.
	 */
	String cifNo;

	UserDefinedDialog cancelDialog;

	UserDefinedDialog failDialog;

	protected String payerAvail;

	protected EditText recommenderPhoneInput;

	/**
	 * When this is "1", an 11-digit recommender entry is sent as typed and is not swapped for a
	 * recommenderPhones entry.
	 */
	String recommenderFlag;

	protected RelativeLayout recommenderLayout;

	protected TextView tjNameText;

	String[] recommenderPhones;

	/**
	 * Index into recommenderPhones of the number sent for an 11-digit recommender.
	 */
	int recommenderIndex;

	protected String payerAcNo;

	private String contentText;

	/**
	 * Sent as _tokenName with the payment.
	 */
	protected String tokenName;

	protected ScrollSelectDialog scrollSelectDialog;

	String[] labels;

	protected String selectedName;

	protected String selectedValue;

	protected String selectedType;

	protected LinearLayout pwLayout;

	protected LinearLayout smsLayout;

	protected EditText smsCodeInput;

	UserDefinedDialog payDialog;

	int extraInt;

	/**
	 * Yuan values whose order matches the row tags 0–5.
	 */
	String[] amounts = new String[] { "10", "20", "30", "50", "100", "200" };
	/**
	 * Registered in confirmSuc and unregistered in onDestroy.
	 */
	SmsObserver mSmsObserver;
	boolean isContinue = false;

	public static String titleKey = "title";
	public static String downloadUrlKey = "downloadUrl";
	public static String iconKey = "icon";
	public static String descKey = "desc";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound before initData runs, because initData writes to cardNumberText, adText
		// and payCardNumberText.
		setContentView(R.layout.activity_wht_pay);
		setTitleBar(TitleBarHelper.STYLE_BACK, "武汉通快充");
		initViews();
		initData();
	}

	/**
	 * Reads balance and card number from cardInfo, so cardInfo must already be set when the screen
	 * opens.
	 */
	private void initViews() {
		adText = (TextView) findViewById(R.id.tv_ad);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		payMoneyText = (TextView) findViewById(R.id.tv_paymoney);
		cardNumberText = (TextView) findViewById(R.id.tv_cardNumber);
		payCardNumberText = (TextView) findViewById(R.id.tv_payCardNumber);
		adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
		balanceText.setText(cardInfo.getBalance());
		cardNumberText.setText(cardInfo.getCardNo());
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);
		RadioButton rb2 = (RadioButton) findViewById(R.id.rb2);
		RadioButton rb3 = (RadioButton) findViewById(R.id.rb3);
		RadioButton rb4 = (RadioButton) findViewById(R.id.rb4);
		RadioButton rb5 = (RadioButton) findViewById(R.id.rb5);
		RadioButton rb6 = (RadioButton) findViewById(R.id.rb6);
		// The radio buttons can't take taps, so every tap reaches the row's PayTypeClickListener,
		// which sets the checked states by hand.
		rb1.setClickable(false);
		rb2.setClickable(false);
		rb3.setClickable(false);
		rb4.setClickable(false);
		rb5.setClickable(false);
		rb6.setClickable(false);
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll_rb1);
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll_rb2);
		LinearLayout ll3 = (LinearLayout) findViewById(R.id.ll_rb3);
		LinearLayout ll4 = (LinearLayout) findViewById(R.id.ll_rb4);
		LinearLayout ll5 = (LinearLayout) findViewById(R.id.ll_rb5);
		LinearLayout ll6 = (LinearLayout) findViewById(R.id.ll_rb6);
		// Tags 0–5 are the indexes into rbs and amounts that PayTypeClickListener reads. The amount
		// strings set there must match amounts.
		ll1.setTag(0);
		ll2.setTag(1);
		ll3.setTag(2);
		ll4.setTag(3);
		ll5.setTag(4);
		ll6.setTag(5);
		list = new ArrayList<LinearLayout>();
		list.add(ll1);
		list.add(ll2);
		list.add(ll3);
		list.add(ll4);
		list.add(ll5);
		list.add(ll6);

		rbs = new ArrayList<RadioButton>();
		rbs.add(rb1);
		rbs.add(rb2);
		rbs.add(rb3);
		rbs.add(rb4);
		rbs.add(rb5);
		rbs.add(rb6);

		for (int i = 0; i < list.size(); i++) {
			list.get(i).setOnClickListener(new PayTypeClickListener());
		}
		btn_next.setOnClickListener(this);
	}

	private void initData() {
		// An empty cifNo still gives pUid "HKB".
		cifNo = PrefUtil.getString(WhtPay.this, "CifNo", "");
		signNo = getIntent().getStringExtra("SignNo");
		contentText = getIntent().getStringExtra("Content");
		cardNumberText.setText(cardInfo.getCardNo());
		highLightContent();
		// Flag 0 sets this token request apart from the one confirmSuc sends with flag 2.
		requestToken(0);

		if (SessionManager.isLoggedIn()) {
			// 未登录时没有会话缓存，手机号只在登录后取
			tokenPhone = SessionManager.getCache().getCifNo();
			payCardNumberText.setText(CommonUtil.formatPhone(tokenPhone));
			requestFavorable();
		}
	}

	/**
	 * 广告内容高亮
	 */
	private void highLightContent() {
		// A two-character prefix is added so the first real character sits at index 2. The
		// opening-quote search starts at openIndex + 1, and with openIndex 0 it would skip a quote
		// at index 0. Example: "充“10”元" becomes "一二充“10”元", with the opening quote at 3 and the
		// closing one at 6, so red covers [4, 6), which is "10".
		if (!TextUtils.isEmpty(contentText)) {
			contentText = "一二" + contentText;
			openList = new ArrayList<Integer>();
			closeList = new ArrayList<Integer>();
			int openIndex = 0;
			while (contentText.indexOf("“", openIndex + 1) != -1) {
				int temp = contentText.indexOf("“", openIndex + 1);
				openList.add(temp);
				if (temp != -1) {
					openIndex = temp;
				}
			}
			int closeIndex = 0;
			// The closing search starts at 0 and moves one past each hit, so it finds every
			// closing mark.
			while (contentText.indexOf("”", closeIndex) != -1) {
				int temp = contentText.indexOf("”", closeIndex);
				closeList.add(temp);
				if (temp != -1) {
					closeIndex = temp + 1;
				}
			}
			SpannableStringBuilder sb = new SpannableStringBuilder(contentText);
			// 隐藏开头补上的两个占位字
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					Color.TRANSPARENT);
			sb.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Pairs the i-th opening mark with the i-th closing one, so each opening mark needs a
			// later closing mark, or closeList.get(i) fails.
			for (int i = 0; i < openList.size(); i++) {
				int openIndex1 = openList.get(i);
				int closeIndex1 = closeList.get(i);
				ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
						Color.RED);
				sb.setSpan(colorSpan2, openIndex1 + 1, closeIndex1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			adText.setText(sb);
			adLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * CifNo is added only when logged out, and the amount goes out in fen through toFen.
	 * AmountCallback handles the reply. Called after login in initData and after each amount tap.
	 */
	protected void requestFavorable() {
		JSONObject params = new JSONObject();
		if (!SessionManager.isLoggedIn()) {
			JsonUtil.put(params, "CifNo", cifNo);
		}
		JsonUtil.put(params, "SignId", signNo);
		JsonUtil.put(params, "Amount", CommonUtil.toFen(amount));
		new NetworkRequestTask(this, "PublicGetFavorable.do", params, 1,
				new AmountCallback(WhtPay.this)).withLoadingMessage("请稍候...")
				.execute();
	}

	private class PayTypeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clears every row first so only the tapped row shows as selected.
			for (int i = 0; i < list.size(); i++) {
				LinearLayout ll = list.get(i);
				ll.setSelected(false);
			}
			v.setSelected(true);
			// The tag set in initViews is the 0–5 index of this row.
			int index = (Integer) v.getTag();
			switch (index) {
			case 0:
				rbs.get(0).setChecked(true);
				rbs.get(1).setChecked(false);
				rbs.get(2).setChecked(false);
				rbs.get(3).setChecked(false);
				rbs.get(4).setChecked(false);
				rbs.get(5).setChecked(false);
				payMoneyText.setText(amounts[0]);
				amount = "10";
				break;
			case 1:
				rbs.get(0).setChecked(false);
				rbs.get(1).setChecked(true);
				rbs.get(2).setChecked(false);
				rbs.get(3).setChecked(false);
				rbs.get(4).setChecked(false);
				rbs.get(5).setChecked(false);
				payMoneyText.setText(amounts[1]);
				amount = "20";
				break;
			case 2:
				rbs.get(0).setChecked(false);
				rbs.get(1).setChecked(false);
				rbs.get(2).setChecked(true);
				rbs.get(3).setChecked(false);
				rbs.get(4).setChecked(false);
				rbs.get(5).setChecked(false);
				payMoneyText.setText(amounts[2]);
				amount = "30";
				break;
			case 3:
				rbs.get(0).setChecked(false);
				rbs.get(1).setChecked(false);
				rbs.get(2).setChecked(false);
				rbs.get(3).setChecked(true);
				rbs.get(4).setChecked(false);
				rbs.get(5).setChecked(false);
				payMoneyText.setText(amounts[3]);
				amount = "50";
				break;
			case 4:
				rbs.get(0).setChecked(false);
				rbs.get(1).setChecked(false);
				rbs.get(2).setChecked(false);
				rbs.get(3).setChecked(false);
				rbs.get(4).setChecked(true);
				rbs.get(5).setChecked(false);
				payMoneyText.setText(amounts[4]);
				amount = "100";
				break;
			case 5:
				rbs.get(0).setChecked(false);
				rbs.get(1).setChecked(false);
				rbs.get(2).setChecked(false);
				rbs.get(3).setChecked(false);
				rbs.get(4).setChecked(false);
				rbs.get(5).setChecked(true);
				payMoneyText.setText(amounts[5]);
				amount = "200";
				break;
			}
			// Asks for the discount again, since it depends on the newly picked amount.
			requestFavorable();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only rechargeRequestCode with RESULT_OK is handled. Any other code or result shows the
		// card-read failure toast. Status 9000 is the success value. Other statuses show the
		// returned memo and offer a recharge retry.
		if (requestCode == rechargeRequestCode && resultCode == RESULT_OK) {
			// Uses data without a null check, so a RESULT_OK reply must carry extras.
			Bundle bundleExtra = data.getExtras();
			int status = bundleExtra.getInt("status");
			if (status == 9000) {
				String printNo = data.getExtras().getString("printNo");
				int preBalance = data.getIntExtra("preBalance", 0);
				int postBalance = data.getIntExtra("postBalance", 0);
				// postBalance is in fen; the balance is shown in yuan like the card read.
				balanceText.setText(CommonUtil.formatAmount(new java.math.BigDecimal(postBalance).movePointLeft(2)));
				// Passes postBalance in fen as a string and amount in yuan to the result screen.
				Intent intent = new Intent(this, WhtResultActivity.class);
				intent.putExtra("postBalance", postBalance + "");
				intent.putExtra("amount", amount);
				ActivityManager.getInstance().pushActivity(this);
				startActivity(intent);

			} else {
				String memo = data.getStringExtra("memo");
				AlertDialogUtil.showMessage(this, memo);
				dialogView = View.inflate(this,
						R.layout.dialog_wht_recharge_fail, null);
				Button rechargeBtn = (Button) dialogView
						.findViewById(R.id.btn_recharge);
				Button cancelBtn = (Button) dialogView
						.findViewById(R.id.btn_cancel);
				// Retry asks for a new recharge signature, and cancel goes to
				// AccountReturnListener.
				rechargeBtn.setOnClickListener(new SignRequestListener(this));
				cancelBtn.setOnClickListener(new AccountReturnListener(this));
				failDialog = new UserDefinedDialog(this, dialogView);
				failDialog.show();
			}
		} else {
			CommonUtil.showToast(this, "读卡失败");
		}
	}

	@Override
	protected void setCurrentView() {

	}

	@Override
	public void onClick(View v) {
		// btn_recharge is also the button of the payment-success dialog, whose listener is this
		// activity, so pressing it starts requestRechargeSign.
		switch (v.getId()) {
		case R.id.btn_next:
			confirmPayment();
			break;
		case R.id.ll_queryDetail:
			if (cardInfo == null) {
				CommonUtil.showToast(this, "请先贴卡");
				return;
			}
			Intent intent = new Intent(this, WhtDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_recharge:
			requestRechargeSign();
			break;
		default:
			break;
		}
	}

	/**
	 * 门户校验短信验证码密码
	 */
	final boolean checkInput() {
		if (TextUtils.isEmpty(smsCodeInput.getText().toString())) {
			CommonUtil.showToast(this, "验证码不能为空");
			smsCodeInput.requestFocus();
			return false;
		} else if (!InputValidator.checkPassword(this, passwordInput)) {
			return false;
		} else {
			String phoneNumber = recommenderPhoneInput.getText().toString();
			if (!TextUtils.isEmpty(phoneNumber.trim())) {
				if (phoneNumber.length() != 6
						&& phoneNumber.length() != 11) {
					CommonUtil.showToast(this, "请输入推荐人的6位工号或11位手机号");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 支付确认
	 */
	final void confirmPayment() {
		JSONObject jsonObject = new JSONObject();
		JsonUtil.put(jsonObject, "SignId", signNo);
		JsonUtil.put(jsonObject, "Data2SignTransId", "WHTAcctPay");
		JsonUtil.put(jsonObject, "WhtCardNo", cardInfo.getCardNo());
		JsonUtil.put(jsonObject, "WhtCardNo2", cardInfo.getPrintNo());
		JsonUtil.put(jsonObject, "Amount", CommonUtil.toFen(amount));
		JsonUtil.put(jsonObject, "TrsAmount", amount);
		JsonUtil.put(jsonObject, "pUid", "HKB" + cifNo);
		JsonUtil.put(jsonObject, "IsFavorable", favorableFlag);
		// Logged-in users go to the session endpoint, others to the public one. ConfirmCallback
		// answers both and opens the pay dialog (confirmSuc).
		if (SessionManager.isLoggedIn()) {
			new NetworkRequestTask(this, "WHTAcctPayConfirm.do", jsonObject, 1,
					new ConfirmCallback(WhtPay.this)).withLoadingMessage(
					"请稍候...").execute();
		} else {
			new NetworkRequestTask(this, "PublicWHTAcctPayConfirm.do",
					jsonObject, 1, new ConfirmCallback(WhtPay.this))
					.withLoadingMessage("请稍候...").execute();
		}
	}

	/**
	 * Stores the payer data from the confirm reply, builds the payment dialog, then asks for a
	 * token with flag 2. Each call inflates a new dialog and replaces the dialog fields.
	 */
	public void confirmSuc(JSONObject jsonObject) {
		signId = JsonUtil.getString(jsonObject, "SignId");
		payerAvail = JsonUtil.getString(jsonObject, "PayerAvail");
		productId = JsonUtil.getString(jsonObject, "__ProductId");
		payerAcNo = JsonUtil.getString(jsonObject, "PayerAcNo");
		dialogView = View.inflate(this, R.layout.dialog_wht_payment, null);
		payAccountText = (TextView) dialogView
				.findViewById(R.id.tv_payment_dialog_account);
		passwordInput = (PasswordEditText) dialogView.findViewById(R.id.et_pw);
		smsCodeInput = (EditText) dialogView.findViewById(R.id.et_YZM);
		pwLayout = (LinearLayout) dialogView.findViewById(R.id.ll_pw);
		smsLayout = (LinearLayout) dialogView.findViewById(R.id.ll_sms);

		availText = (TextView) dialogView.findViewById(R.id.tv_avail);
		outText = (TextView) dialogView.findViewById(R.id.tv_out);
		smsAuthCode = (SMSAuthCode) dialogView.findViewById(R.id.sMSAuthCode);
		smsAuthCode.setOnGetSms(new SmsAuthCallback(this));
		recommenderPhoneInput = (EditText) dialogView
				.findViewById(R.id.et_tuijian);
		recommenderLayout = (RelativeLayout) dialogView
				.findViewById(R.id.rl_tjname);
		recommenderLayout.setVisibility(View.GONE);
		tjNameText = (TextView) dialogView.findViewById(R.id.tv_tjname);
		recommenderPhoneInput.addTextChangedListener(new RecommenderPhoneWatcher(
				this));
		// Shows the discounted amount only when the flag parses above 0 and favorableAmount
		// exists. Otherwise it shows the picked amount.
		if (favorableFlag != null && Integer.parseInt(favorableFlag) > 0
				&& favorableAmount != null) {
			outText.setText(CommonUtil.formatAmount(favorableAmount));
		} else {
			outText.setText(CommonUtil.formatAmount(amount));
		}
		availText.setText(CommonUtil.formatAmount(payerAvail));
		pwLayout.setVisibility(View.VISIBLE);
		mSmsObserver = new SmsObserver(new Handler());
		// The observer's onChange only calls super, so SMS changes cause no action here.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, mSmsObserver);
		smsLayout.setVisibility(View.VISIBLE);
		passwordInput.clear();
		Button confirmBtn = (Button) dialogView.findViewById(R.id.btn_confirm);
		confirmBtn.setOnClickListener(this);
		payAccountText.setText(CommonUtil.formatPhone(tokenPhone));
		// Replaces the listener set just above, so the confirm button goes to PayClickListener,
		// not onClick.
		dialogView.findViewById(R.id.btn_confirm).setOnClickListener(
				new PayClickListener(this));
		dialog = new UserDefinedDialog(this, dialogView);
		dialog.setOnDismissListener(new PayDismissListener(this));
		requestToken(2);
	}

	/**
	 * 请求tokenName
	 */
	void requestToken(int flag) {
		new NetworkRequestTask(this, "GenToken.do", new JSONObject(), 1,
				new PayTokenCallback(WhtPay.this, flag))
				.withLoadingMessage("请稍候...").execute();
	}

	/**
	 * 武汉通快充支付
	 */
	void submitPayment(JSONObject jsonObject) {
		JsonUtil.put(jsonObject, "Amount", CommonUtil.toFen(amount));
		JsonUtil.put(jsonObject, "pUid", "HKB" + cifNo);
		JsonUtil.put(jsonObject, "WhtCardNo", cardInfo.getCardNo());
		JsonUtil.put(jsonObject, "WhtCardNo2", cardInfo.getPrintNo());
		JsonUtil.put(jsonObject, "SignId", CommonUtil.nullToEmpty(signId));
		JsonUtil.put(jsonObject, "IsFavorable", favorableFlag);
		if (recommenderPhoneInput != null) {
			JsonUtil.put(jsonObject, "RecommenderMobilePhone",
					CommonUtil.nullToEmpty(recommenderPhoneInput.getText()
							.toString()));
		}
		JsonUtil.put(jsonObject, "_tokenName", tokenName);
		JsonUtil.put(jsonObject, "TrsAmount", amount);
		JsonUtil.put(jsonObject, "_pTokenName", smsCodeInput.getText()
				.toString());
		JsonUtil.put(jsonObject, "TrsPassword",
				CommonUtil.encryptPassword(passwordInput));
		// Clears the password right after it is encrypted into the request, so the entered
		// characters don't stay in the dialog.
		if (passwordInput != null) {
			passwordInput.clear();
		}
		JsonUtil.put(jsonObject, "SignId", signId);
		if (recommenderPhoneInput != null) {
			String recommender = recommenderPhoneInput.getText()
					.toString();
			// A 6-character entry is sent as is. For 11 characters, when recommenderFlag isn't "1"
			// and candidates exist, recommenderPhones[recommenderIndex] is sent instead. Any other
			// length keeps the raw text.
			if (recommender.length() == 6) {
				JsonUtil.put(jsonObject, "RecommenderMobilePhone", recommender);
			} else if (recommender.length() == 11) {
				if (recommenderFlag != null && recommenderFlag.equals("1")) {
				} else {
					if (recommenderPhones != null
							&& recommenderPhones.length != 0) {
						JsonUtil
								.put(jsonObject, "RecommenderMobilePhone",
										recommenderPhones[recommenderIndex]);
					}
				}
			}
		}

		// Logged-in payments reply to FavorableOrderCallback, and logged-out ones to
		// PayOrderCallback.
		if (SessionManager.isLoggedIn()) {
			new NetworkRequestTask(this, "WHTAcctPay.do", jsonObject, 1,
					new FavorableOrderCallback(WhtPay.this))
					.withLoadingMessage("请稍候...").execute();
		} else {
			new NetworkRequestTask(this, "PublicWHTAcctPay.do", jsonObject, 1,
					new PayOrderCallback(WhtPay.this)).withLoadingMessage(
					"请稍候...").execute();
		}
	}

	/**
	 * Asks for the signature that writes the paid amount onto the card. rechargeOrderNo must be
	 * set before this runs.
	 */
	final void requestRechargeSign() {
		JSONObject jsonObject = new JSONObject();
		JsonUtil.put(jsonObject, "pUid", "HKB" + cifNo);
		JsonUtil.put(jsonObject, "RechargeOrderNo", rechargeOrderNo);
		JsonUtil.put(jsonObject, "WhtCardNo", cardInfo.getCardNo());
		JsonUtil.put(jsonObject, "Amount", CommonUtil.toFen(amount));
		JsonUtil.put(jsonObject, "TrsAmount", amount);
		new NetworkRequestTask(this, "WHTGetSign.do", jsonObject, 1,
				new RechargeSignCallback(WhtPay.this)).withLoadingMessage(
				"请稍候...").execute();
	}

	protected void showPaySuccessDialog() {
		View view = View.inflate(this, R.layout.dialog_wht_payment_suc, null);
		TextView sucMsg = (TextView) view.findViewById(R.id.tv_sucMsg);
		Button okButton = (Button) view.findViewById(R.id.btn_recharge);
		String head, content, paidAmount;
		// Uses favorableAmount when a discount applies, because that is what was actually charged.
		if (favorableFlag != null && Integer.parseInt(favorableFlag) > 0
				&& favorableAmount != null) {
			head = "您已成功支付" + favorableAmount + "元,就差1步了！";
			content = "请重新将您的武汉通紧贴手机NFC感应区进行圈存，钱就马上就进武汉通了";
			paidAmount = favorableAmount;
		} else {
			head = "您已成功支付" + amount + "元,就差1步了！";
			content = "请重新将您的武汉通紧贴手机NFC感应区进行圈存，钱就马上就进武汉通了";
			paidAmount = amount;
		}
		String content2 = "重新将您的武汉通紧贴手机NFC感应区";
		int highlightStart = (head + content).indexOf(content2);
		int highlightLength = content2.length();
		SpannableStringBuilder styledText = new SpannableStringBuilder(
				head + content);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.TRANSPARENT);
		ForegroundColorSpan span2 = new ForegroundColorSpan(Color.BLACK);
		ForegroundColorSpan span3 = new ForegroundColorSpan(Color.RED);
		// Offsets count from the 6-character prefix before the amount. For amount "10", the first
		// red range is [5, 8), which covers "付10", and the next is [12, 14), which covers "1步".
		styledText.setSpan(new ForegroundColorSpan(Color.RED), 5, paidAmount.length() + 5 + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new ForegroundColorSpan(Color.RED), paidAmount.length() + 6 + 4,
				paidAmount.length() + 6 + 4 + 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// highlightStart is looked up in the joined string, so this range follows head whatever
		// the amount's length.
		styledText.setSpan(span3, highlightStart, highlightStart + highlightLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sucMsg.setText(styledText);
		okButton.setOnClickListener(this);
		payDialog = new UserDefinedDialog(this, view);
		WindowManager.LayoutParams lp = payDialog.getWindow().getAttributes();
		// Measures with unspecified size to get the content's natural height, which then becomes
		// the window height.
		view.measure(0, 0);
		payDialog.setGravity(Gravity.CENTER);
		lp.height = view.getMeasuredHeight();
		lp.x = 0;
		lp.y = 0;
		payDialog.getWindow().setAttributes(lp);
		// Outside taps don't close the dialog, so the user has to press its button, which requests
		// the recharge signature.
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.show();
	}

	/**
	 * Watches the SMS provider once confirmSuc registers it. onChange only forwards to super.
	 */
	class SmsObserver extends ContentObserver {
		private Cursor cursor = null;

		public SmsObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
		}
	}

	protected void sendAuthCode() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Amount", CommonUtil.toFen(amount));
			JsonUtil.put(jsonObject, "__ProductId", productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Asks for the SMS code, giving ApiRequests the code input and the SMSAuthCode view.
		ApiRequests.sendCreateFlagToken(this, "sms.FirstLogin.P", "1",
				smsCodeInput, smsAuthCode);
	}

	/**
	 * Reuses the success layout with the cancel text, and its button closes the dialog through
	 * DismissDialogListener.
	 */
	final void showCancelDialog() {
		dialogView = View.inflate(this, R.layout.dialog_wht_payment_suc, null);
		TextView sucMsg = (TextView) dialogView.findViewById(R.id.tv_sucMsg);
		Button okButton = (Button) dialogView.findViewById(R.id.btn_recharge);
		sucMsg.setText(getString(R.string.WhtCancelInfo));
		okButton.setText("好的");
		okButton.setOnClickListener(new DismissDialogListener(this));
		cancelDialog = new UserDefinedDialog(this, dialogView);
		cancelDialog.show();
	}

	@Override
	public void getInfo(Handler mHandler, JSONObject jsonObject) {
		// Completes and sends the payment with the JSON given by the caller.
		submitPayment(jsonObject);
	}

	@Override
	protected void onDestroy() {
		// Only needed once confirmSuc has registered the observer, hence the null check.
		if (mSmsObserver != null) {
			getContentResolver().unregisterContentObserver(mSmsObserver);
		}
		super.onDestroy();
	}
}
