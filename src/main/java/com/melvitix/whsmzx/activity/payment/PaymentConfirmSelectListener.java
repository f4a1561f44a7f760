/*
 * When the scroll select dialog is confirmed, stores the chosen position on the confirm activity
 * and asks it to refresh the card info.
 */
package com.melvitix.whsmzx.activity.payment;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class PaymentConfirmSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {
    final PaymentConfirmActivity activity;

    PaymentConfirmSelectListener(PaymentConfirmActivity paymentConfirmActivity) {
        this.activity = paymentConfirmActivity;
    }

    @Override
    public void onConfirm(int index, String item, TextView textView) {
        // The index is set first, so refreshCardInfo runs after the new selection is in place.
        this.activity.selectedCardIndex = index;
        this.activity.refreshCardInfo();
    }
}
