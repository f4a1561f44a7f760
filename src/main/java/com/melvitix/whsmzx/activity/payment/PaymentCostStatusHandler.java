/*
 * Takes the fine type from a Message's arg1 and sets the detail activity's amount field to match.
 * Type 2 locks the field to needPayAmount; any other value clears the field and re-enables it.
 */
package com.melvitix.whsmzx.activity.payment;

import android.os.Handler;
import android.os.Message;

class PaymentCostStatusHandler extends Handler {
    final PaymentCostDetailActivity activity;

    PaymentCostStatusHandler(PaymentCostDetailActivity paymentCostDetailActivity) {
        this.activity = paymentCostDetailActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // fineType is stored as a string, so arg1 2 becomes "2" for the comparison below.
        this.activity.fineType = String.valueOf(message.arg1);
        // type "2" fixes the amount to the amount due
        if ("2".equals(this.activity.fineType)) {
            this.activity.amountEdit.setEnabled(false);
            this.activity.amountEdit.setText(this.activity.needPayAmount);
            return;
        }
        this.activity.amountEdit.setText("");
        this.activity.amountEdit.setEnabled(true);
    }
}
