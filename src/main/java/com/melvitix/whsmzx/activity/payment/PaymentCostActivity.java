/*
 * Bill-payment entry screen for one agent type, taken from the launching extras. initData labels
 * the screen from AgentTypeMap, sets the icon and input limits for that type, and posts
 * PAgentManageQry.do, whose reply PaymentCostListCallback handles. The Next button and list rows
 * are wired to PaymentCostClickListener and PaymentCostItemClickListener, which receive this
 * activity and can reach its package-private fields. onClick builds the bundle that opens the
 * contact list in "LivePay" mode.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.PaymentContactAdapter;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.PaymentContact;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.AgentTypeMap;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 生活缴费
 */
public class PaymentCostActivity extends BaseActivity implements View.OnClickListener {

	EditText numberEdit;
	private TextView itemText;
	private TextView agentText;
	private TextView phoneNoteText;
	private TextView payNameText;
	private Button nextButton;

	String agentType;
	Bundle extras;
	ListView costListView;
	/**
	 * Passed to the contact list in onClick, where it is cast to ArrayList; it must be an
	 * ArrayList at that point or the cast throws.
	 */
	List<PaymentContact> contacts;
	PaymentContactAdapter costAdapter;
	private ImageView itemImage;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_payment_cost);
		ActivityManager.getInstance().pushActivity(this);
		// The empty title is replaced in initData through setTitleText once agentType is known.
		setTitleBar(TitleBarHelper.STYLE_BACK, "");
		// initViews must run first, because initData writes to the views it looks up.
		initViews();
		initData();
	}

	private void initViews() {
		nextButton = (Button) findViewById(R.id.btn_payment_cost_next);
		itemText = (TextView) findViewById(R.id.item_tv);
		agentText = (TextView) findViewById(R.id.Agent_tv);
		phoneNoteText = (TextView) findViewById(R.id.phone_note_tv);
		payNameText = (TextView) findViewById(R.id.pay_name_tv);
		numberEdit = (EditText) findViewById(R.id.num_edt);
		itemImage = (ImageView) findViewById(R.id.item_img);
		
		nextButton.setOnClickListener(new PaymentCostClickListener(this));

		costListView = (ListView) findViewById(R.id.lv_phone_cost);
		costListView.setOnItemClickListener(new PaymentCostItemClickListener(this));
	}

	private void initData() {
		extras = getIntent().getExtras();
		agentType = CommonUtil.getBundleString(extras, "AgentType", "");
		setTitleText(AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		itemText.setText(AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		agentText.setText(AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		// Types "03" and "04" cap the number at 10 characters. Type "13" caps it at 11, shows the
		// phone note and changes the label. Type "12" switches to plain text input. Any other type
		// keeps the layout's defaults.
		if ("03".equals(agentType)) {
			itemImage.setImageResource(R.drawable.dianfei);
			numberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		}
		else if ("04".equals(agentType)) {
			itemImage.setImageResource(R.drawable.shuifei);
			numberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		}
		else if ("13".equals(agentType)) {
			itemImage.setImageResource(R.drawable.guhua);
			numberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			phoneNoteText.setVisibility(View.VISIBLE);
			payNameText.setText("固定电话号码");
		}
		else if ("12".equals(agentType)) {
			itemImage.setImageResource(R.drawable.kuandai);
			numberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		queryCostItems();
	}

	private void queryCostItems() {

		JSONObject payRequest = new JSONObject();
		try {
			payRequest.put("AgentType", agentType);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "PAgentManageQry.do", payRequest, new PaymentCostListCallback(this))
				.withDefaultLoading().execute();
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("List", (ArrayList<? extends Parcelable>) contacts);
		// Flag "LivePay" makes PaymentConstactListActivity send the tapped contact to
		// PaymentCostDetailActivity.
		bundle.putString("Flag", "LivePay");
		ActivityNavigator.openActivityWithBundle(this, PaymentConstactListActivity.class, bundle);
	}
}
