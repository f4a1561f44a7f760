/*
 * Opens PaymentCostDetailActivity for a tapped saved contact in PaymentCostRoadActivity's list,
 * passing that contact's AgentType and AgentNo.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melvitix.whsmzx.util.ActivityNavigator;

class PaymentCostRoadItemClickListener implements AdapterView.OnItemClickListener {
	
	final PaymentCostRoadActivity activity;
	
	PaymentCostRoadItemClickListener(PaymentCostRoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		Bundle bundle = new Bundle();
        // index is used directly as a position in contacts, which is the list the adapter was
        // built from.
        bundle.putString("AgentType", this.activity.contacts.get(index).getAgentType());
        bundle.putString("AgentNo", this.activity.contacts.get(index).getAgentNo());
        ActivityNavigator.openActivityWithBundle(this.activity, PaymentCostDetailActivity.class, bundle);
	}

}
