/*
 * Second step of the confirm flow: takes the server time string fetched by ConfirmClickListener
 * and hands it to submitWithdraw on that listener's activity.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * 拿到结果后提交转出
 */
class PasswordVerifiedCallback implements ApiRequests.ContentCallback {

    final ConfirmClickListener confirmClickListener;

    PasswordVerifiedCallback(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    public void onResult(String result) {
        confirmClickListener.activity.submitWithdraw(result);
    }
}
