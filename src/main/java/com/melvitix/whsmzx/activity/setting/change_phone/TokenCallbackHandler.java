/*
 * Receives the token name fetched by ChangePhoneConfirmActivity.requestToken and stores it in the
 * activity's token field, where the next submit sends it as "_tokenName".
 */
package com.melvitix.whsmzx.activity.setting.change_phone;

import com.melvitix.whsmzx.http.ApiRequests;

class TokenCallbackHandler implements ApiRequests.TokenNameCallback {
    final ChangePhoneConfirmActivity activity;

    TokenCallbackHandler(ChangePhoneConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tokenName) {
        activity.token = tokenName;
    }
}
