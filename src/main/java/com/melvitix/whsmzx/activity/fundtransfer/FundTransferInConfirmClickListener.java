/*
 * Confirm button handler that submits the transfer-in request straight away; no validation runs on
 * this screen before sending.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.view.View;

class FundTransferInConfirmClickListener implements View.OnClickListener {
    final FundTransferInConfirmActivity activity;

    FundTransferInConfirmClickListener(FundTransferInConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitTransfer();
    }
}
