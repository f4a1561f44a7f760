/*
 * Confirm callback for the card dialog. It records the chosen index on the activity and shows that
 * card's bank name; the name and TextView arguments are not used here.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class FundTransferInCardSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {
    final FundTransferInActivity activity;

    FundTransferInCardSelectListener(FundTransferInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int selectedIndex, String name, TextView textView) {
        activity.selectedIndex = selectedIndex;
        activity.nameText.setText(activity.cards.get(activity.selectedIndex).getBankName());
    }
}
