package com.melvitix.whsmzx.activity.payment;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

/**
 * Applies a new query type chosen in the picker.
 */
class PaymentCostNumSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {
    final PaymentCostNumSelectClickListener activity;

    PaymentCostNumSelectListener(PaymentCostNumSelectClickListener paymentCostNumSelectClickListener) {
        this.activity = paymentCostNumSelectClickListener;
    }

    @Override
    public void onConfirm(int i, String str, TextView textView) {
        this.activity.activity.selectedIndex = i;
        // The number is cleared so a number typed for the previous type is not sent with the new
        // QueryType.
        this.activity.activity.numEdit.setText("");
    }
}
