/*
 * Applies a confirmed dialog choice to the TV-number activity, which it reaches through the click
 * listener that opened the dialog.
 */
package com.melvitix.whsmzx.activity.payment;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class PaymentCostNumSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {
    final PaymentCostNumSelectClickListener clickListener;

    PaymentCostNumSelectListener(PaymentCostNumSelectClickListener paymentCostNumSelectClickListener) {
        this.clickListener = paymentCostNumSelectClickListener;
    }

    @Override
    public void onConfirm(int index, String item, TextView textView) {
        this.clickListener.activity.selectedIndex = index;
        // Every confirm clears the typed number, so a number entered under the earlier type is not
        // queried under the new one.
        this.clickListener.activity.numEdit.setText("");
    }
}
