/*
 * After a failed transfer-in, stores the newly fetched token on the confirm activity, so a retry
 * sends a fresh token.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import com.melvitix.whsmzx.http.ApiRequests;

class FundTransferInFailedTokenCallback implements ApiRequests.TokenNameCallback {
    final FundTransferInResultCallback owner;

    FundTransferInFailedTokenCallback(FundTransferInResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String tokenName) {
        owner.activity.token = tokenName;
    }
}
