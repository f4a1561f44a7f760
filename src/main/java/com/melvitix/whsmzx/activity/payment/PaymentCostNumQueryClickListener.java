/*
 * Starts a cost detail query from a typed number on the TV-number screen. An empty field shows a
 * hint toast. Otherwise AgentType, the trimmed AgentNo and QueryType go into the activity's
 * extras, and the detail screen opens.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Bundle;
import android.view.View;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;

class PaymentCostNumQueryClickListener implements View.OnClickListener {
    final PaymentCostNumTVActivity activity;

    PaymentCostNumQueryClickListener(PaymentCostNumTVActivity paymentCostNumTVActivity) {
        this.activity = paymentCostNumTVActivity;
    }

    @Override
    public void onClick(View view) {
        // The check uses the untrimmed text while AgentNo is trimmed, so input of only spaces
        // passes here and is sent as an empty AgentNo.
        if (CommonUtil.isEmpty(this.activity.numEdit.getText().toString())) {
            CommonUtil.showToast(this.activity, R.string.pay_input_num_hint);
            return;
        }
        this.activity.extras = new Bundle();
        this.activity.extras.putString("AgentType", this.activity.agentType);
        this.activity.extras.putString("AgentNo", this.activity.numEdit.getText().toString().trim());
        // QueryType is one-based: selectedIndex 0 sends "1", and index 2 sends "3".
        this.activity.extras.putString("QueryType", String.valueOf(this.activity.selectedIndex + 1));
        ActivityNavigator.openActivityWithBundle(this.activity, PaymentCostDetailActivity.class, this.activity.extras);
    }
}
