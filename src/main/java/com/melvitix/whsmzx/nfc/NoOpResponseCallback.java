/*
 * Response callback that holds NFCStart and ignores both success and failure, for requests whose
 * result is not needed.
 */
package com.melvitix.whsmzx.nfc;

import org.json.JSONObject;

import com.melvitix.whsmzx.http.ResponseCallback;

class NoOpResponseCallback implements ResponseCallback {
    final NFCStart activity;

    NoOpResponseCallback(NFCStart activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
