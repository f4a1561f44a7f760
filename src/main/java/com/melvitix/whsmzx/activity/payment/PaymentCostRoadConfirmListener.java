/*
 * After validateInput passes, collects PaymentCostRoadActivity's agent, customer, OBU and car
 * fields into extras and opens PaymentCostDetailActivity with them. When validation fails, nothing
 * happens here.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.view.View;

import com.melvitix.whsmzx.util.ActivityNavigator;

class PaymentCostRoadConfirmListener implements View.OnClickListener {
	
	final PaymentCostRoadActivity activity;
	
	PaymentCostRoadConfirmListener(PaymentCostRoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.validateInput()) {
			this.activity.extras = new Bundle();
			this.activity.extras.putString("AgentType", this.activity.agentType);
			this.activity.extras.putString("AgentNo", this.activity.selectedNo);
			this.activity.extras.putString("CifNo", this.activity.cifNo);
			this.activity.extras.putString("OBUNo", this.activity.obuNo);
			this.activity.extras.putString("CarNo", this.activity.carNo);
			// The server's color code is the selected index minus one
			if (this.activity.colorIndex != 0) {
				// Evaluation runs left to right, so the subtraction happens first: with colorIndex
				// 3, 3 - 1 + "" gives "2", not "3-1".
				this.activity.extras.putString("CarColor", this.activity.colorIndex - 1+"");
			} else {
				// Index 0 sends an empty CarColor rather than "-1".
				this.activity.extras.putString("CarColor", "");
			}
			ActivityNavigator.openActivityWithBundle(this.activity, PaymentCostDetailActivity.class, this.activity.extras);
		}
	}

}
