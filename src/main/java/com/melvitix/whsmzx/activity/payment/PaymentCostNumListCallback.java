/*
 * Loads the TV-number screen's saved contacts from a successful response into the activity's
 * contacts field. It wraps them in a PaymentContactAdapter on phoneList and sizes that list to its
 * rows. Nothing changes on failure or on an empty result.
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

class PaymentCostNumListCallback implements ResponseCallback {
    final PaymentCostNumTVActivity activity;

    PaymentCostNumListCallback(PaymentCostNumTVActivity paymentCostNumTVActivity) {
        this.activity = paymentCostNumTVActivity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.activity.contacts = PaymentParser.parsePaymentContacts(json);
        if (!CommonUtil.isEmpty(this.activity.contacts)) {
            // More than three contacts adds a footer row that uses the activity as its click
            // listener. The footer is added before setAdapter, which older ListView versions
            // require.
            if (this.activity.contacts.size() > 3) {
                View textView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_lv_payment, null);
                textView.setOnClickListener(this.activity);
                ((TextView) textView).setText(this.activity.getString(R.string.UsePaymentNumber));
                this.activity.phoneList.addFooterView(textView);
            }
            this.activity.contactAdapter = new PaymentContactAdapter(this.activity, this.activity.contacts);
            this.activity.phoneList.setAdapter(this.activity.contactAdapter);
            // Sizing runs after setAdapter, so the rows exist when the height is set.
            CommonUtil.setListViewHeight(this.activity.phoneList);
        }
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
