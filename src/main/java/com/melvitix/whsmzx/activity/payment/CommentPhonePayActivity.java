/*
 * Lets the user pick a phone top-up amount and submit it. setCurrentView builds the layout and
 * starts the promotion query handled by CommentPhonePayQueryCallback. initViews, initData,
 * queryAgentDetail, queryAgentPay and goToPaymentConfirm are package-private so other classes in
 * the package can call them. Picking an amount goes through ScrollSelectDialog starting at
 * selectedIndex. Next checks the amount and posts AgentPayConfirm.do with the payRequest field,
 * and goToPaymentConfirm hands that JSON to PaymentConfirmActivity under the "json" key.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.PaymentHistoryAdapter;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.PaymentHisDetail;
import com.melvitix.whsmzx.bean.TransferAmount;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 手机充值
 */
public class CommentPhonePayActivity extends BaseActivity implements View.OnClickListener {

	private String agentType;
	private String agentNo;
	/**
	 * No method of this class assigns it; it is package-private so it can be set from within the
	 * package.
	 */
	String payableAmount; // 手机充值应充金额
	private String selectedAmount;
	/**
	 * Index into amountOptions, used by both the selection dialog and the Next button. It starts
	 * at 3, and initData resets it.
	 */
	int selectedIndex = 3;

	/**
	 * Must hold a JSONObject before Next is pressed, because confirmPayment writes Amount into it.
	 * The request objects built in queryAgentDetail and queryAgentPay are separate locals of the
	 * same name, not this field.
	 */
	JSONObject payRequest;
	ArrayList<TransferAmount> amountOptions;
	List<PaymentHisDetail> paymentDetails;

	TextView pricesText;
	Button nextButton;
	ListView commentListView;
	PaymentHistoryAdapter historyAdapter;
	private LinearLayout choiceLayout;
	private View queryLayout, headLayout;
	TextView mainAccountText, mainBankText, mainNameText;

	private Bundle extras;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_comment_phone_pay);
		setTitleBar(TitleBarHelper.STYLE_BACK, "");
		ActivityManager.getInstance().pushActivity(this);
		queryPromotions();
	}

	/**
	 * Caches the view references and wires the choice row and Next button to onClick. It must run
	 * before initData, which writes into mainAccountText, mainNameText and pricesText.
	 */
	final void initViews() {
		commentListView = (ListView) findViewById(R.id.lv_comment_phonepay);
		choiceLayout = (LinearLayout) findViewById(R.id.ll_payment_comment_choice);
		pricesText = (TextView) findViewById(R.id.tv_payment_comment_prices);
		nextButton = (Button) findViewById(R.id.btn_payment_comment_next);

		queryLayout = findViewById(R.id.query_ll);
		headLayout = findViewById(R.id.head_ll);
		// This screen hides the query section and shows the header section instead.
		queryLayout.setVisibility(View.GONE);
		headLayout.setVisibility(View.VISIBLE);

		mainAccountText = (TextView) findViewById(R.id.tv_main_ac);
		mainBankText = (TextView) findViewById(R.id.tv_main_bank);
		mainNameText = (TextView) findViewById(R.id.tv_main_name);

		choiceLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * Reads AgentType and AgentNo from the launching intent, then picks the default amount.
	 * Example: five options select index 3 (the fourth), while two options select index 0. With no
	 * options, selectedIndex keeps its current value and the price text is left unchanged.
	 */
	final void initData() {
		extras = getIntent().getExtras();
		agentType = CommonUtil.getBundleString(extras, "AgentType", "");
		agentNo = CommonUtil.getBundleString(extras, "AgentNo", "");
		mainAccountText.setText(agentNo);
		mainNameText.setText("手机充值");

		if (!CommonUtil.isEmpty(amountOptions)) {
			if (amountOptions.size() > 3) {
				pricesText.setText(amountOptions.get(3).getAmount() + "元");
				selectedIndex = 3;
			}
			else {
				pricesText.setText(amountOptions.get(0).getAmount() + "元");
				selectedIndex = 0;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_payment_comment_choice:
				if (!CommonUtil.isEmpty(amountOptions)) {
					ScrollSelectDialog dialog = new ScrollSelectDialog(this, amountOptions, pricesText);
					dialog.setOnSelectDialogConfirm(new CommentPaySelectListener(this));
					dialog.showSelected(selectedIndex);
				}
				break;
			case R.id.btn_payment_comment_next:
				if (!CommonUtil.isEmpty(amountOptions)) {
					// The amount is taken from amountOptions at selectedIndex when Next is
					// pressed, not parsed from the price label text.
					selectedAmount = amountOptions.get(selectedIndex).getAmount();

					// Only type "11" enforces the payable-amount minimum; a lower choice shows a
					// toast and returns without sending anything.
					if ("11".equals(agentType)) {
						if (CommonUtil.isLessThan(selectedAmount, payableAmount)) {
							CommonUtil.showToast(this, "充值金额不能小于应缴金额");
							return;
						}
					}
					confirmPayment();
				}
				break;
		}
	}

	private void queryPromotions() {
		new NetworkRequestTask(this, "MobilePayPromotionQry.do", new JSONObject(),
				new CommentPhonePayQueryCallback(this)).withDefaultLoading().execute();
	}

	/**
	 * Shows the loading dialog directly rather than through withDefaultLoading, and sends PageFlag
	 * "N" for this agent. The reply goes to CommentPhonePayListCallback.
	 */
	final void queryAgentDetail() {
		ApiRequests.showDefaultLoadingDialog(this);
		JSONObject payRequest = new JSONObject();
		try {
			payRequest.put("AgentType", agentType);
			payRequest.put("AgentNo", agentNo);
			payRequest.put("PageFlag", "N");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "PAgentDetailQry.do", payRequest, 1, new CommentPhonePayListCallback(this))
				.execute();
	}

	/**
	 * Builds its own local request with a fixed CityCode of "00" and hands the reply to
	 * CommentPhonePayDetailCallback.
	 */
	final void queryAgentPay() {
		JSONObject payRequest = new JSONObject();
		try {
			payRequest.put("AgentNo", agentNo);
			payRequest.put("AgentType", agentType);
			payRequest.put("CityCode", "00");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "AgentPayQry.do", payRequest, 1, new CommentPhonePayDetailCallback(this))
				.execute();
	}

	private void confirmPayment() {
		// Writes the chosen amount into the shared payRequest field, so the object that
		// goToPaymentConfirm later serializes carries it.
		JsonUtil.putString(payRequest, "Amount", selectedAmount);
		new NetworkRequestTask(this, "AgentPayConfirm.do", payRequest, new CommentPhonePayConfirmCallback(this))
				.withDefaultLoading().execute();
	}

	final void goToPaymentConfirm() {
		// Replaces extras with a bundle that holds only "json". PaymentConfirmActivity.initData
		// parses it back, and because no FineType key is set here, that screen falls back to "0".
		extras = new Bundle();
		extras.putString("json", payRequest.toString());
		ActivityNavigator.openActivityWithBundle(this, PaymentConfirmActivity.class, extras);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
