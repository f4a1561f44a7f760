/*
 * Gates the confirm button on the transfer out confirm screen: a valid password starts a server
 * time request, and its reply, via PasswordVerifiedCallback, triggers submitWithdraw.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.view.View;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * 确认按钮监听器
 */
class ConfirmClickListener implements View.OnClickListener {

    final FundTransferOutConfirmActivity activity;

    ConfirmClickListener(FundTransferOutConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validatePassword()) {
            ApiRequests.getServerTime(activity, new PasswordVerifiedCallback(this));
        }
    }
}
