/*
 * Next button handler for the transfer-in screen. It opens the confirm screen only when
 * validateInput accepts the amount; otherwise the screen stays as it is.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.view.View;

class FundTransferInNextListener implements View.OnClickListener {
    final FundTransferInActivity activity;

    FundTransferInNextListener(FundTransferInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInput()) {
            activity.goToConfirm();
        }

    }
}
