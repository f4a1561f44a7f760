/*
 * Ignores both outcomes of a push token registration, so its reply is never read.
 */
package com.melvitix.whsmzx.http;

import org.json.JSONObject;

class PushTokenCallback implements ResponseCallback {

    @Override
    public void onSuccess(JSONObject data) {

    }

    @Override
    public void onFailure(String code, String message) {

    }
}
