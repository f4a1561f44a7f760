package com.melvitix.whsmzx.activity.payment;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

/**
 * Records which card the user picked in the scroll dialog, then redraws the card details.
 */
class PaymentConfirmSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {
    final PaymentConfirmActivity activity;

    PaymentConfirmSelectListener(PaymentConfirmActivity paymentConfirmActivity) {
        this.activity = paymentConfirmActivity;
    }

    @Override
    public void onConfirm(int i, String str, TextView textView) {
        // The index is stored before refreshCardInfo runs. The label and view passed in are not
        // used here.
        this.activity.selectedCardIndex = i;
        this.activity.refreshCardInfo();
    }
}
