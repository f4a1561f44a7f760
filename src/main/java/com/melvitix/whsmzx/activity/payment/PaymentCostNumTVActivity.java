/*
 * Entry screen for paying a digital-TV account by user number or IC card number. setCurrentView
 * finds the views and attaches separate listener classes, each given this activity, to the next
 * button, the number-type row and the account list. initData then labels the screen from the
 * AgentType extra and asks PAgentManageQry.do for the accounts already managed under that type,
 * with PaymentCostNumListCallback handling the reply. Fields such as cardTypes, selectedIndex,
 * numEdit and contacts are package-visible, within reach of those listener classes in the same
 * package.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 缴费查询--数字电视用户号码和IC卡号界面
 */
public class PaymentCostNumTVActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView itemImage;
	private TextView itemText;
	private TextView agentText;
	String agentType;
	TextView payTypeText;
	private LinearLayout payTypeLayout;
	private Button nextButton;
	EditText numEdit;
	/**
	 * The two kinds of number the user can enter. payTypeText starts on the first entry, and
	 * selectedIndex starts at 0 to match it.
	 */
	String[] cardTypes = { "数字电视用户号", "数字电视IC卡号" };
	int selectedIndex;
	Bundle extras;
	ListView phoneList;
	List<PaymentContact> contacts;
	PaymentContactAdapter contactAdapter;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_payment_cost_num_tv);
		ActivityManager.getInstance().pushActivity(this);
		setTitleBar(TitleBarHelper.STYLE_BACK, "");
		// Views are looked up before initData, which writes into itemText, agentText and
		// payTypeText.
		initViews();
		initData();
	}

	private void initViews() {
		nextButton = (Button) findViewById(R.id.btn_payment_cost_next);
		payTypeText = (TextView) findViewById(R.id.pay_type_tv);
		itemText = (TextView) findViewById(R.id.item_tv);
		agentText = (TextView) findViewById(R.id.Agent_tv);
		numEdit = (EditText) findViewById(R.id.num_edt);
		itemImage = (ImageView) findViewById(R.id.item_img);
		payTypeLayout = (LinearLayout) findViewById(R.id.pay_type_ll);
		nextButton
				.setOnClickListener(new PaymentCostNumQueryClickListener(this));
		payTypeLayout
				.setOnClickListener(new PaymentCostNumSelectClickListener(this));
		phoneList = (ListView) findViewById(R.id.lv_phone_cost);
		phoneList
				.setOnItemClickListener(new PaymentCostNumItemClickListener(
						this));
	}

	private void initData() {
		extras = getIntent().getExtras();
		agentType = CommonUtil.getBundleString(extras,
				"AgentType", "");
		// The same AGENT_TYPE_NAMES lookup fills the title, the item label and the agent label.
		setTitleText(AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		itemText.setText(AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		itemImage.setImageResource(R.drawable.dianshi);
		agentText.setText(AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		payTypeText.setText("数字电视用户号");
		// Runs once on creation; nothing else in this class requests the list again.
		queryAgentManage();
	}

	// 查询以缴费列表
	private void queryAgentManage() {
		JSONObject params = new JSONObject();
		try {
			// Only AgentType is sent, so the reply covers every managed account of that type.
			params.put("AgentType", agentType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "PAgentManageQry.do", params,
				new PaymentCostNumListCallback(this)).withDefaultLoading()
				.execute();

	}

	@Override
	public void onClick(View v) {
		// A fresh local bundle is used here, leaving the extras field untouched. The cast requires
		// contacts to be an ArrayList (or null) when the click arrives.
		Bundle extras = new Bundle();
		extras.putParcelableArrayList("List", (ArrayList) contacts);
		// Flag "LivePay" is passed to PaymentConstactListActivity together with the list.
		extras.putString("Flag", "LivePay");
		ActivityNavigator.openActivityWithBundle(this,
				PaymentConstactListActivity.class, extras);

	}

}
