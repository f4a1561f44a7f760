/*
 * Collects one vehicle identifier for a road-and-bridge payment query: a CifNo, an OBU number, or
 * a plate number with its color. Like the digital-TV screen, it labels itself from the AgentType
 * extra and asks PAgentManageQry.do for already managed accounts, with PaymentCostRoadLoadCallback
 * handling the reply. Taps on next, the color row and the list go to listener classes that are
 * given this activity. validateInput reads the three text fields and records in selectedNo the
 * identifier that will be used. The plate color choice is held in colorIndex as an index into
 * colorOptions.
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
 * 缴费查询路桥的车牌和OBU信息的输入
 */
public class PaymentCostRoadActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView itemImage;
	private TextView itemText;
	private TextView agentText;
	String agentType;
	TextView colorText;
	private LinearLayout colorLayout;
	private Button nextButton;
	private EditText cifEdit;
	private EditText obuEdit;
	private EditText carNoEdit;
	Bundle extras;
	ListView phoneList;
	List<PaymentContact> contacts;
	PaymentContactAdapter roadAdapter;
	/**
	 * Index 0 is a placeholder prompt rather than a color; only indexes 1 to 4 name real plate
	 * colors.
	 */
	String[] colorOptions = { "请选择", "蓝色", "黄色", "白色", "黑色" };
	/**
	 * Starts at 0, the placeholder, and validateInput treats that as no color chosen.
	 */
	int colorIndex;
	String cifNo, obuNo, carNo;
	String selectedNo;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_payment_road);
		ActivityManager.getInstance().pushActivity(this);
		setTitleBar(TitleBarHelper.STYLE_BACK, "");
		initViews();
		initData();
	}

	private void initViews() {
		nextButton = (Button) findViewById(R.id.btn_payment_cost_next);
		colorText = (TextView) findViewById(R.id.CarColor_tv);
		itemText = (TextView) findViewById(R.id.item_tv);
		agentText = (TextView) findViewById(R.id.Agent_tv);
		cifEdit = (EditText) findViewById(R.id.CifNo_edt);
		itemImage = (ImageView) findViewById(R.id.item_img);
		colorLayout = (LinearLayout) findViewById(R.id.CarColor_ll);
		obuEdit = (EditText) findViewById(R.id.OBUNo_edt);
		carNoEdit = (EditText) findViewById(R.id.CarNo_edt);
		nextButton
				.setOnClickListener(new PaymentCostRoadConfirmListener(this));
		colorLayout
				.setOnClickListener(new PaymentCostRoadCarColorClickListener(
						this));
		phoneList = (ListView) findViewById(R.id.lv_phone_cost);
		phoneList
				.setOnItemClickListener(new PaymentCostRoadItemClickListener(
						this));
	}

	private void initData() {
		extras = getIntent().getExtras();
		agentType = CommonUtil.getBundleString(extras,
				"AgentType", "");
		setTitleText(AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		itemText.setText(AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		itemImage.setImageResource(R.drawable.luqiao);
		agentText.setText(AgentTypeMap.AGENT_TYPE_NAMES.get(agentType));
		// The color label starts on the placeholder, matching colorIndex 0.
		colorText.setText(colorOptions[0]);
		queryAgentManage();
	}

	/**
	 * Checks the fields in a fixed order: CifNo, then OBU number, then plate number, and the first
	 * non-empty one wins. For example, OBU "123" with plate "A1" and no CifNo gives selectedNo
	 * "123" and skips the color check. A plate alone passes only when colorIndex is not 0. If all
	 * three are empty, a toast is shown and the method returns false. cifNo, obuNo and carNo are
	 * overwritten on every call, even when it fails.
	 */
	final boolean validateInput() {
		boolean ok = false;
		cifNo = cifEdit.getText().toString().trim();
		obuNo = obuEdit.getText().toString().trim();
		carNo = carNoEdit.getText().toString().trim();
		// Each field is trimmed first, so input made only of spaces counts as empty.
		if (CommonUtil.isEmpty(cifNo)) {
			if (CommonUtil.isEmpty(obuNo)) {
				if (CommonUtil.isEmpty(carNo)) {
					CommonUtil.showToast(this, R.string.pay_etc_note);
				} else {
					if (colorIndex == 0) {
						CommonUtil
								.showToast(this, R.string.pay_chepai_color_hint);
					} else {
						ok = true;
						selectedNo = carNo;
					}
				}
			} else {
				ok = true;
				selectedNo = obuNo;
			}
		} else {
			ok = true;
			selectedNo = cifNo;
		}
		return ok;
	}

	// 查询以缴费列表
	private void queryAgentManage() {
		JSONObject params = new JSONObject();
		try {
			// Only AgentType is sent, the same request the digital-TV screen makes.
			params.put("AgentType", agentType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "PAgentManageQry.do", params,
				new PaymentCostRoadLoadCallback(this)).withDefaultLoading()
				.execute();

	}

	@Override
	public void onClick(View v) {
		// Packs the contacts list as a parcelable list under "List". The cast needs contacts to be
		// an ArrayList (or null) at that moment.
		Bundle extras = new Bundle();
		extras.putParcelableArrayList("List", (ArrayList) contacts);
		extras.putString("Flag", "LivePay");
		ActivityNavigator.openActivityWithBundle(this,
				PaymentConstactListActivity.class, extras);

	}

}
