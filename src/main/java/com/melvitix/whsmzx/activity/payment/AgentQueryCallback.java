/*
 * Handles the saved-payee response that PhonePayActivity.queryAgents sends. It parses the result
 * into the activity's contactList. When that list is not empty, it binds a PaymentContactAdapter
 * to payeeListView. Every value it writes is a field of the activity it was built with.
 */
package com.melvitix.whsmzx.activity.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.PaymentContactAdapter;
import com.melvitix.whsmzx.data.PaymentParser;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

/**
 * Fills payeeListView with saved payees. An empty result or failure leaves it unchanged.
 */
class AgentQueryCallback implements ResponseCallback {
	
	final PhonePayActivity activity;
	
	AgentQueryCallback(PhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		// contactList is replaced before the emptiness check, so onItemClick and the footer's list
		// screen read whatever this parse returned.
		this.activity.contactList = PaymentParser.parsePaymentContacts(resultObj);
        if (!CommonUtil.isEmpty(this.activity.contactList)) {
            // More than three entries get a footer that opens the full list
            if (this.activity.contactList.size() > 3) {
                LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.footer_lv_payment, null);
                // The activity's onClick dispatches on view id, and its tv_footer case passes
                // contactList to the full list screen.
                view.setOnClickListener(this.activity);
                ((TextView) view).setText(this.activity.getString(R.string.UsePaymentNumber));
                // The footer is added before setAdapter below, because older ListView versions
                // require footers to be added before an adapter is set.
                this.activity.payeeListView.addFooterView(view);
            }
            this.activity.adapter = new PaymentContactAdapter(this.activity, this.activity.contactList);
            this.activity.payeeListView.setAdapter(this.activity.adapter);
        }
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
	}

}
