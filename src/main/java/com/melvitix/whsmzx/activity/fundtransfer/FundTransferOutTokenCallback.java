/*
 * Stores a token name result in the confirm activity's token field, where a later result from
 * TransferOutFailedTokenCallback would overwrite it.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * 保存获取到的令牌
 */
class FundTransferOutTokenCallback implements ApiRequests.TokenNameCallback {

    final FundTransferOutConfirmActivity activity;

    FundTransferOutTokenCallback(FundTransferOutConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        activity.token = result;
    }
}
