/*
 * Handles the saved-contact response for PaymentCostRoadActivity. It parses the contacts and, when
 * there are any, binds a PaymentContactAdapter to phoneList, adding a footer when there are more
 * than three entries. It then resizes phoneList to fit its rows. A failure leaves the list
 * untouched.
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

class PaymentCostRoadLoadCallback implements ResponseCallback {
	
	final PaymentCostRoadActivity activity;
	
	PaymentCostRoadLoadCallback(PaymentCostRoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		this.activity.contacts = PaymentParser.parsePaymentContacts(resultObj);
        if (!CommonUtil.isEmpty(this.activity.contacts)) {
            // More than three entries get a footer that opens the full list
            if (this.activity.contacts.size() > 3) {
                LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.footer_lv_payment, null);
                // The activity handles the footer's click, so it must implement
                // View.OnClickListener.
                view.setOnClickListener(this.activity);
                ((TextView) view).setText(this.activity.getString(R.string.UsePaymentNumber));
                // The footer is added before setAdapter, because older ListView versions require
                // footers to be added before an adapter is set.
                this.activity.phoneList.addFooterView(view);
            }
            this.activity.roadAdapter = new PaymentContactAdapter(this.activity, this.activity.contacts);
            this.activity.phoneList.setAdapter(this.activity.roadAdapter);
            // This runs after setAdapter, so it works from the rows that were just bound.
            CommonUtil.setListViewHeight(this.activity.phoneList);
        }
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
	}

}
