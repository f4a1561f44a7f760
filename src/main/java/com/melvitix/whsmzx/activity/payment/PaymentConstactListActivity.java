/*
 * Shows a searchable list of saved payment contacts passed in under "List" and opens the next step
 * for the tapped contact. The "Flag" extra picks the title, search hint and target screen: empty
 * for phone top-up, or "LivePay" (sent by PaymentCostActivity) for a bill-payment detail screen.
 * Typing is handled by ContactSearchWatcher, which receives this activity and can reach the
 * package-private contacts, filteredContacts and contactAdapter fields.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.ContactListAdapter;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.PaymentContact;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;

public class PaymentConstactListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView phoneListView;
	ArrayList<PaymentContact> contacts;
	ArrayList<PaymentContact> filteredContacts;
	ContactListAdapter contactAdapter;
	String searchText;
	EditText searchEdit;
	/**
	 * Overwritten by the "Flag" extra in setCurrentView.
	 */
	private String flag = " ";

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_pay_constact_list);
		ActivityManager.getInstance().pushActivity(this);

		phoneListView = (ListView) findViewById(R.id.lv_phone_pay);
		searchEdit = (EditText) findViewById(R.id.search_edt);

		// Both reads assume the intent carries extras.
		contacts = getIntent().getExtras().getParcelableArrayList("List");
		flag = getIntent().getExtras().getString("Flag");

		filteredContacts = new ArrayList<PaymentContact>();

		contactAdapter = new ContactListAdapter(this, contacts);
		phoneListView.setAdapter(contactAdapter);
		if (CommonUtil.isEmpty(flag)) {
			setTitleBar(TitleBarHelper.STYLE_BACK, R.string.pay_common_phone_title);
			searchEdit.setHint(getString(R.string.pay_input_phone_num_hint));
		}
		else {
			setTitleBar(TitleBarHelper.STYLE_BACK, R.string.pay_common_payment_title);
			searchEdit.setHint(getString(R.string.QueryUsePaymentNumber));
		}

		phoneListView.setOnItemClickListener(this);
		searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is looked up in the adapter's getContacts() list rather than in the contacts
		// field.
		Bundle bundle = new Bundle();
		bundle.putString("AgentType", contactAdapter.getContacts().get(position).getAgentType());
		bundle.putString("AgentNo", contactAdapter.getContacts().get(position).getAgentNo());
		// An empty flag, or any flag other than "LivePay", goes to CommentPhonePayActivity; only
		// "LivePay" goes to PaymentCostDetailActivity.
		if (CommonUtil.isEmpty(flag)) {
			ActivityNavigator.openActivityWithBundle(this, CommentPhonePayActivity.class, bundle);
		}
		else if(flag.equals("LivePay")){
			ActivityNavigator.openActivityWithBundle(this, PaymentCostDetailActivity.class, bundle);
		}else{
			ActivityNavigator.openActivityWithBundle(this, CommentPhonePayActivity.class, bundle);
		}
		
	}
}
