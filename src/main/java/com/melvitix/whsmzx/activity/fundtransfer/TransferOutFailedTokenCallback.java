/*
 * After a failed transfer out, stores the newly fetched token on the confirm activity, reaching it
 * through the TransferOutCallback that requested it.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import com.melvitix.whsmzx.http.ApiRequests;

/**
 * 转出失败后更新令牌
 */
class TransferOutFailedTokenCallback implements ApiRequests.TokenNameCallback {

    final TransferOutCallback callback;

    TransferOutFailedTokenCallback(TransferOutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        callback.activity.token = result;
    }
}
