/*
 * Handles the cost screen's query button. With a non-blank number, it packs AgentType and AgentNo
 * into a new Bundle held by the activity and opens the cost detail screen. Otherwise it shows a
 * hint toast chosen by agent type.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.view.View;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;

class PaymentCostClickListener implements View.OnClickListener {
    final PaymentCostActivity activity;

    PaymentCostClickListener(PaymentCostActivity paymentCostActivity) {
        this.activity = paymentCostActivity;
    }

    @Override
    public void onClick(View view) {
        // The empty check runs on the trimmed text, which is what gets sent as AgentNo.
        if (!CommonUtil.isEmpty(this.activity.numberEdit.getText().toString().trim())) {
            // Each valid click replaces the activity's extras with a fresh Bundle before passing
            // it on.
            this.activity.extras = new Bundle();
            this.activity.extras.putString("AgentType", this.activity.agentType);
            this.activity.extras.putString("AgentNo", this.activity.numberEdit.getText().toString().trim());
            ActivityNavigator.openActivityWithBundle(this.activity, PaymentCostDetailActivity.class, this.activity.extras);
        } else if ("13".equals(this.activity.agentType)) {
            // Agent type "13" gets its own hint string; every other type falls to the general
            // input hint.
            CommonUtil.showToast(this.activity, R.string.pay_dianxin_num_hint);
        } else {
            CommonUtil.showToast(this.activity, R.string.pay_input_num_hint);
        }
    }
}
