/*
 * Stores the token returned by the first getToken request on the confirm activity, where
 * submitTransfer sends it as _tokenName.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import com.melvitix.whsmzx.http.ApiRequests;

class FundTransferInTokenCallback implements ApiRequests.TokenNameCallback {
    final FundTransferInConfirmActivity activity;

    FundTransferInTokenCallback(FundTransferInConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tokenName) {
        activity.token = tokenName;
    }
}
