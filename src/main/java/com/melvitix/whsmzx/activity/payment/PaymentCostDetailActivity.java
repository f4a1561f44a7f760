/*
 * Shows what an agent account owes and lets the user pay it. On creation it reads the agent and
 * vehicle identifiers from the launching intent and sends them to AgentPayQry.do, with
 * PaymentDetailInfoCallback handling the reply. When next is tapped, the typed amount is checked:
 * it must be non-empty and above zero, and for most agent types it must not be below the amount
 * due. The amount and FineType are then added to payParams, which is posted to AgentPayConfirm.do,
 * with PaymentDetailConfirmCallback handling the reply. openPaymentConfirm passes payParams and
 * FineType on to PaymentConfirmActivity, and queryAgentDetail asks PAgentDetailQry.do for the
 * unpaged detail list.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.PaymentCostAdapter;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.BillStatus;
import com.melvitix.whsmzx.bean.PaymentHisDetail;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.AgentTypeMap;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主动付费查询缴费
 */
public class PaymentCostDetailActivity extends BaseActivity implements
		View.OnClickListener {
	ListView paymentListView;
	Button nextButton;
	EditText amountEdit;
	private View hiddenLayout, shownLayout;
	TextView acText, bankText, nameText;
	List<PaymentHisDetail> details;
	PaymentCostAdapter detailAdapter;
	/**
	 * Sent as FineType both in the confirm request and to the confirm screen; this class only ever
	 * assigns it "0".
	 */
	String fineType = "0";
	String agentType;
	String agentNo;
	private String queryType;
	private String carNo, obuNo, carColor, cifNo;
	private Bundle extras;
	private String amount;
	JSONObject payParams;
	BillStatus payInfo = null;
	/**
	 * Built with this activity instance, so the handler holds a reference to the screen for as
	 * long as the handler lives.
	 */
	Handler handler = new PaymentCostStatusHandler(this);
	/**
	 * Lower bound for the typed amount, applied to every agent type except "09" and "06".
	 */
	String needPayAmount;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_payment_cost_detail);
		ActivityManager.getInstance().pushActivity(this);
		setTitleBar(TitleBarHelper.STYLE_BACK, "");
		// initViews must run before initData, because initData writes into nameText and relies on
		// the views having been looked up.
		initViews();
		initData();
	}

	private void initViews() {
		paymentListView = (ListView) findViewById(R.id.lv_payment_detail);
		nextButton = (Button) findViewById(R.id.btn_payment_detail_next);
		amountEdit = (EditText) findViewById(R.id.amount_edt);
		hiddenLayout = findViewById(R.id.query_ll);
		shownLayout = findViewById(R.id.head_ll);
		hiddenLayout.setVisibility(View.GONE);
		shownLayout.setVisibility(View.VISIBLE);
		acText = (TextView) findViewById(R.id.tv_main_ac);
		bankText = (TextView) findViewById(R.id.tv_main_bank);
		nameText = (TextView) findViewById(R.id.tv_main_name);

		CommonUtil.setCursorToEnd(amountEdit);

		nextButton.setOnClickListener(this);
	}

	private void initData() {
		extras = getIntent().getExtras();
		agentType = CommonUtil.getBundleString(extras,
				"AgentType", "");
		agentNo = CommonUtil.getBundleString(extras,
				"AgentNo", "");
		// QueryType defaults to "2" when the launching intent does not carry it; every other
		// identifier defaults to an empty string.
		queryType = CommonUtil.getBundleString(extras,
				"QueryType", "2");
		carNo = CommonUtil.getBundleString(extras,
				"CarNo", "");
		obuNo = CommonUtil.getBundleString(extras, "OBUNo",
				"");
		carColor = CommonUtil.getBundleString(extras,
				"CarColor", "");
		cifNo = CommonUtil.getBundleString(extras, "CifNo",
				"");

		// The shown name is looked up from the AgentType extra in AgentTypeMap.AGENT_TYPE_NAMES.
		nameText.setText(AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		ApiRequests.showDefaultLoadingDialog(this);
		queryAgentPay();
	}

	// 查询缴费明细
	final void queryAgentDetail() {
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("AgentType", agentType);
			requestJson.put("AgentNo", agentNo);
			// PageFlag "N" requests the detail list without paging, unlike the history screen,
			// which sends "Y".
			requestJson.put("PageFlag", "N");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "PAgentDetailQry.do", requestJson,
				1, new PaymentHisDetailCallback(
						this)).execute();

	}

	private void queryAgentPay() {
		ApiRequests.showDefaultLoadingDialog(this);
		JSONObject params = new JSONObject();
		try {
			params.put("AgentNo", agentNo);
			params.put("AgentType", agentType);
			// CityCode is always "00". Vehicle fields that were not passed in go out as empty
			// strings rather than being left out.
			params.put("CityCode", "00");
			params.put("QueryType", queryType);
			params.put("CarNo", carNo);
			params.put("OBUNo", obuNo);
			params.put("CarColor", carColor);
			params.put("CifNo", cifNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "AgentPayQry.do", params,
				1, new PaymentDetailInfoCallback(
						this)).execute();
	}

	private void confirmPayment() {
		// Adds to whatever payParams already holds, so payParams has to be filled before next is
		// tapped. Amount has already had its commas removed in onClick.
		JsonUtil.put(payParams, "Amount", amount);
		JsonUtil.put(payParams, "FineType", fineType);
		new NetworkRequestTask(this, "AgentPayConfirm.do", payParams,
				new PaymentDetailConfirmCallback(this)).withDefaultLoading()
				.execute();

	}

	@Override
	public void onClick(View v) {
		// Only the next button is handled; a click from any other view falls through and does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_payment_detail_next:
			// The amount is trimmed, so input made only of spaces counts as empty. The amount due
			// is preset formatted ("1,234.00"), so its thousands separators are dropped.
			amount = amountEdit.getText().toString().trim().replace(",", "");
			if (CommonUtil.isEmpty(amount)) {
				CommonUtil.showToast(this, R.string.pay_amount_null_error);
				return;
			}
			// Stops with the zero-or-less message unless isLessThan("0", amount) holds.
			if (!CommonUtil.isLessThan("0", amount)) {
				CommonUtil.showToast(this,
						R.string.pay_amount_less_than_sero_error);
				return;
			}
			// agent types "09" and "06" skip the check against the amount due
			if ("09".equals(agentType) || "06".equals(agentType)) {
				confirmPayment();
			} else {
				// Rejects with the below-amount-due message whenever isLessThan(amount,
				// needPayAmount) holds.
				if (CommonUtil.isLessThan(amount, needPayAmount)) {
					CommonUtil
							.showToast(this,
									R.string.pay_amount_less_than_needpay_error);
					return;
				}
				confirmPayment();
			}
			break;
		}
	}

	final void openPaymentConfirm() {

		// Replaces the intent extras held in the field with a new bundle, so the values read in
		// initData are no longer reachable through extras after this call.
		extras = new Bundle();
		
		// payParams travels as its JSON text under "json", so the receiving screen has to parse it
		// back.
		extras.putString("json", payParams.toString());
		extras.putString("FineType", fineType);

		ActivityNavigator.openActivityWithBundle(PaymentCostDetailActivity.this,
				PaymentConfirmActivity.class, extras);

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
