/*
 * Reads _tokenName from a GenToken.do reply and passes it on. A null TokenNameCallback is skipped,
 * and a rejection never calls it.
 */
package com.melvitix.whsmzx.http;

import org.json.JSONObject;

class TokenNameResultCallback implements ResponseCallback {
    private final ApiRequests.TokenNameCallback tokenNameCallback;


    TokenNameResultCallback(ApiRequests.TokenNameCallback tokenNameCallback) {
        this.tokenNameCallback = tokenNameCallback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        String tokenName = JsonUtil.getString(data, "_tokenName");
        if (tokenNameCallback != null) tokenNameCallback.onResult(tokenName);
    }

    @Override
    public void onFailure(String code, String message) {

    }
}
