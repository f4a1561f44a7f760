/*
 * Moves from the transfer out input screen to its confirm step, calling goToConfirm only after
 * validateInput accepts the entries.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.view.View;

/**
 * 按钮点击监听器，校验通过后进入下一步
 */
class TransferOutClickListener implements View.OnClickListener {

    final FundTransferOutActivity activity;

    TransferOutClickListener(FundTransferOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validateInput()) {
            activity.goToConfirm();
        }
    }
}
