/*
 * Fills the cost screen's saved-contact list from a successful response. It parses the contacts
 * into the activity's contacts field, builds a PaymentContactAdapter over them and sizes the list
 * view to its content. A failure or an empty result leaves the list untouched.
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

class PaymentCostListCallback implements ResponseCallback {
    final PaymentCostActivity activity;

    PaymentCostListCallback(PaymentCostActivity paymentCostActivity) {
        this.activity = paymentCostActivity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // contacts is replaced even when parsing yields nothing, so item clicks read this
        // response's list.
        this.activity.contacts = PaymentParser.parsePaymentContacts(json);
        if (!CommonUtil.isEmpty(this.activity.contacts)) {
            // Only more than three contacts adds a footer: four gives one, three gives none. The
            // activity itself handles footer clicks. The footer is added before setAdapter, which
            // older ListView versions require.
            if (this.activity.contacts.size() > 3) {
                View textView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_lv_payment, null);
                textView.setOnClickListener(this.activity);
                ((TextView) textView).setText(this.activity.getString(R.string.UsePaymentNumber));
                this.activity.costListView.addFooterView(textView);
            }
            this.activity.costAdapter = new PaymentContactAdapter(this.activity, this.activity.contacts);
            this.activity.costListView.setAdapter(this.activity.costAdapter);
            // Sizing runs after setAdapter, so the rows exist when the height is set.
            CommonUtil.setListViewHeight(this.activity.costListView);
        }
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
