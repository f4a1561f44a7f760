/*
 * Applies a confirmed choice from the account picker dialog to the transfer out screen.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class AccountSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {

    final FundTransferOutActivity activity;

    AccountSelectListener(FundTransferOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int selIndex, String selData, TextView textView) {
        // Set before the lookup below, which reads cards through this field; selIndex must lie
        // within cards.
        activity.selectedIndex = selIndex;
        activity.nameText.setText(activity.cards.get(activity.selectedIndex).getBankName());
    }
}
