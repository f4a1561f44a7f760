/*
 * Passes the value returned by ApiRequests.getServerTime to MyWalletActivity.deleteAccount,
 * reaching the activity through the confirm listener.
 */
package com.melvitix.whsmzx.activity.personal;

import com.melvitix.whsmzx.http.ApiRequests;

class UnbindTokenCallback implements ApiRequests.ContentCallback {
    final UnbindConfirmListener listener;

    UnbindTokenCallback(UnbindConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String token) {
        listener.activity.deleteAccount(token);
    }
}
