/*
 * Opens the cost detail screen for a tapped saved contact, passing that contact's AgentType and
 * AgentNo in a fresh Bundle.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melvitix.whsmzx.util.ActivityNavigator;

class PaymentCostItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentCostActivity activity;

    PaymentCostItemClickListener(PaymentCostActivity paymentCostActivity) {
        this.activity = paymentCostActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // AgentType comes from the contact rather than from the activity's current agentType, so a
        // saved contact of another type opens with its own type.
        bundle.putString("AgentType", this.activity.contacts.get(position).getAgentType());
        bundle.putString("AgentNo", this.activity.contacts.get(position).getAgentNo());
        ActivityNavigator.openActivityWithBundle(this.activity, PaymentCostDetailActivity.class, bundle);
    }
}
