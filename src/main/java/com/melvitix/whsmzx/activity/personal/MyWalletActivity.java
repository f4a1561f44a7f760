/*
 * Wallet screen: it shows the bound cards from the session cache, the masked account number and
 * the balance, and routes taps to fund details, card binding and transfer in or out.
 * refreshCardList rebuilds the card list on create and on each new intent, and each card's change
 * link carries its index as a tag. Unbinding goes through showChangeDialog, which builds the
 * password dialog once and reuses it, and deleteAccount, which reads selectedCard, tokenName and
 * passwordEdit. Network replies go to callback classes that receive this activity.
 */
package com.melvitix.whsmzx.activity.personal;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.fundtransfer.FundTransferInActivity;
import com.melvitix.whsmzx.activity.fundtransfer.FundTransferOutActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.BindCardInfo;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DensityUtil;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.CircleImageView;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包界面
 * 
 *
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

	/** 银行卡布局 */
	private LinearLayout cardContainer;
	/** 添加银行卡布局 */
	private LinearLayout addCardLayout;
	/** 转入布局 */
	private LinearLayout payInLayout;
	/** 转出布局 */
	private LinearLayout payOutLayout;
	/** 资金明细 */
	private TextView detailText;
	/** 用户名字 */
	private TextView userNameText;
	/** 钱包账户 */
	private TextView acnoText;
	/** 钱包余额 */
	TextView amountText;
	/** 用户头像 */
	private CircleImageView headImage;
	/** 切换绑定卡对话框 */
	UserDefinedDialog dialog;
	/** 密码输入框 */
	PasswordEditText passwordEdit;

	List<BindCardInfo> cardList;
	/** 选中卡 */
	BindCardInfo selectedCard;

	/** 操作token */
	String tokenName;
	
	int selectedIndex = 0;
	
	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_my_wallet);
		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.personal_my_wallet);
		initViews();
		loadUserInfo();
		bindClickListeners();
	}
	
	private void bindClickListeners() {
		detailText.setOnClickListener(this);
		addCardLayout.setOnClickListener(this);
		payInLayout.setOnClickListener(this);
		payOutLayout.setOnClickListener(this);
	}

	private void initViews() {
		// 银行卡列表
		cardContainer = (LinearLayout) findViewById(R.id.myWalletContainer);
		addCardLayout = (LinearLayout) findViewById(R.id.add_card_ll);
		payInLayout = (LinearLayout) findViewById(R.id.pay_in_ll);
		payOutLayout = (LinearLayout) findViewById(R.id.pay_out_ll);
		detailText = (TextView) findViewById(R.id.detail_tv);
		userNameText = (TextView) findViewById(R.id.user_name_tv);
		acnoText = (TextView) findViewById(R.id.acno_tv);
		amountText = (TextView) findViewById(R.id.amount_tv);
		headImage = (CircleImageView) findViewById(R.id.user_head_iv);
		RelativeLayout userHead = (RelativeLayout) findViewById(R.id.rl_name);
		TextView nameHead = (TextView) findViewById(R.id.tv_name);
		CommonUtil.bindHeadAndName(this,headImage,userHead,nameHead);
	}

	/**
	 * The card list is filled from the cache first; the token request is only started here, and
	 * its result goes to WalletTokenCallback.
	 */
	private void loadUserInfo() {
		userNameText.setText(SessionManager.getCache().getToken());
		refreshCardList();
		ApiRequests.getToken(this, new WalletTokenCallback(this));

	}

	/*******
	 * 刷新绑卡列表
	 */
	final void refreshCardList() {
		cardList = SessionManager.getCache().getBindCards(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Old rows are removed before inflating, so a repeated call, such as from onNewIntent,
		// replaces the cards instead of adding a second copy.
		cardContainer.removeAllViews();
		// With no cards, only the add-card entry is shown; otherwise it is hidden and one
		// card_list row is added per card.
		if (CommonUtil.isEmpty(cardList)) {
			addCardLayout.setVisibility(View.VISIBLE);
		} else {
			addCardLayout.setVisibility(View.GONE);
			BindCardInfo info;
			for (int i = 0; i < cardList.size(); i++) {
				info = cardList.get(i);
				View cardTmp = inflater.inflate(R.layout.card_list, null);
				TextView acnoText = (TextView) cardTmp.findViewById(R.id.acno_tv);
				TextView bankText = (TextView) cardTmp.findViewById(R.id.bank_tv);
				TextView changeText = (TextView) cardTmp.findViewById(R.id.change_tv);
				bankText.setText(info.getBankName());
				acnoText.setText(CommonUtil.maskCardNumber(info.getAccountNo()));
				// The tag holds the card's position in cardList, e.g. 1 for the second card, so
				// one listener class can tell which row's change link was tapped.
				changeText.setTag(i);
				changeText.setOnClickListener(new BindCardClickListener(this));
				cardContainer.addView(cardTmp);


			}
		}
	}
	
	@Override
	protected void onStart() {
		// Runs on every start, including a return from another screen, so account and balance
		// refresh each time; a missing NoAcctStatus reads as "" and skips the refresh.
		super.onStart();
		// NoAcctStatus为0时刷新账号及余额信息
		if ("0".equals(PrefUtil.getString(this, "NoAcctStatus", ""))) {
			acnoText.setText(CommonUtil.maskCardNumber(SessionManager.getCache()
					.getAccount(this).getAccountNo()));
			queryAccountInfo();
		}

	}

	@Override
	protected void onResume() {
		// Paired with onPause: a pause with the dialog open lowers y by 162 dp, and the next
		// resume adds the same amount back, so the dialog returns to where it was.
		if (dialog != null && dialog.isShowing()) {
			WindowManager.LayoutParams attributes = dialog.getWindow()
					.getAttributes();
			attributes.y += DensityUtil.dip2px(this, 162.0F);
			dialog.getWindow().setAttributes(attributes);
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if (dialog != null && dialog.isShowing()) {
			WindowManager.LayoutParams attributes = dialog.getWindow()
					.getAttributes();
			attributes.y -= DensityUtil.dip2px(this, 162.0F);
			dialog.getWindow().setAttributes(attributes);
		}
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_tv:
			ActivityNavigator.openActivity(this, PayDetailActivity.class);
			break;
		case R.id.add_card_ll:
			queryCifAccount();
			break;
		case R.id.pay_in_ll:
			// Transfer screens open through openBindCheckedActivity, while the detail screen opens
			// directly.
			ActivityNavigator.openBindCheckedActivity(this, FundTransferInActivity.class);
			break;
		case R.id.pay_out_ll:
			ActivityNavigator.openBindCheckedActivity(this, FundTransferOutActivity.class);
			break;
		default:
			break;
		}
	}

	private void queryCifAccount() {
		JSONObject top = new JSONObject();
		try {
				// CifNo comes from preferences and is sent as "" when none is stored.
				top.put("CifNo", PrefUtil.getString(this, "CifNo", ""));
		} catch (JSONException e) {
				e.printStackTrace();
		}
		new NetworkRequestTask(this, "queryCifAccInfo.do", top, new CardBindQueryCallback(this))
				.withDefaultLoading().execute();
	}

	private void queryAccountInfo() {
		new NetworkRequestTask(this, "EAcctInfoQry.do", new JSONObject(),
				new BalanceQueryCallback(this)).withDefaultLoading().execute();
	}

	final void checkRelaAcct() {
		// Sends an empty body to RelaAcctUpdCheck.do; AuthFlagCallback handles the answer.
		new NetworkRequestTask(MyWalletActivity.this, "RelaAcctUpdCheck.do",
				new JSONObject(), new AuthFlagCallback(MyWalletActivity.this))
				.withDefaultLoading().execute();
	}

	final void showChangeDialog() {
		// The dialog is inflated once and kept; later calls only clear the password field, so
		// earlier input is not shown again.
		if (dialog == null) {
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_change_account, null);
			passwordEdit = (PasswordEditText) dialogView
					.findViewById(R.id.psw_edt);
			dialog = new UserDefinedDialog(this, dialogView,
					new DialogDismissListener(this),
					new UnbindConfirmListener(this));
		} else {
			if (passwordEdit != null) {
				passwordEdit.clear();
			}
		}
		dialog.show();
	}
	
	/**
	 * Needs selectedCard set and the dialog built, because the password is read from passwordEdit.
	 * token is used to encrypt the password, while tokenName goes out as "_tokenName". The
	 * password field is cleared once the request body is built, before it is sent.
	 */
	final void deleteAccount(String token) {
		JSONObject top = new JSONObject();
		try {
			top.put("DelAcNo", selectedCard.getAccountNo());
			top.put("AcNo", SessionManager.getCache()
					.getAccount(this).getAccountNo());
			top.put("Salt",SessionManager.getCache()
					.getAccount(this).getAccountNo());
			top.put("TrsPassword",CommonUtil.encryptPassword(passwordEdit, token));
			top.put("_tokenName", tokenName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (passwordEdit != null) {
			passwordEdit.clear();
		}
		new NetworkRequestTask(this, "RelaAcctDel.do", top, new UnbindCallback(
				this)).withDefaultLoading().execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		refreshCardList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// passwordEdit is set only when the dialog was built, so the null check covers visits
		// where it never opened.
		if (passwordEdit != null) {
			passwordEdit.onDestroy();
		}
	}
}
