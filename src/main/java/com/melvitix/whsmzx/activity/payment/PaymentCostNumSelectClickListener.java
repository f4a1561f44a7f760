/*
 * Opens a ScrollSelectDialog over the activity's card types, bound to payTypeText, with the
 * current selectedIndex preselected. The confirm goes to a PaymentCostNumSelectListener, which
 * reaches the activity through this click listener.
 */
package com.melvitix.whsmzx.activity.payment;

import android.view.View;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class PaymentCostNumSelectClickListener implements View.OnClickListener {
    final PaymentCostNumTVActivity activity;

    PaymentCostNumSelectClickListener(PaymentCostNumTVActivity paymentCostNumTVActivity) {
        this.activity = paymentCostNumTVActivity;
    }

    @Override
    public void onClick(View view) {
        ScrollSelectDialog scrollSelectDialog = new ScrollSelectDialog(this.activity, this.activity.cardTypes, this.activity.payTypeText);
        scrollSelectDialog.setOnSelectDialogConfirm(new PaymentCostNumSelectListener(this));
        scrollSelectDialog.showSelected(this.activity.selectedIndex);
    }
}
