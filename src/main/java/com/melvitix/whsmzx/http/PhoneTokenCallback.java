/*
 * Ignores both the success reply and any rejection of a public phone token request.
 */
package com.melvitix.whsmzx.http;

import org.json.JSONObject;

class PhoneTokenCallback implements ResponseCallback {

    @Override
    public void onSuccess(JSONObject data) {

    }

    @Override
    public void onFailure(String code, String message) {

    }
}
