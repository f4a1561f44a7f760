/*
 * Starts the SMS countdown when a reset-password code request succeeds. A rejection leaves the
 * countdown as it was.
 */
package com.melvitix.whsmzx.http;

import com.melvitix.whsmzx.widget.SMSAuthCode;

import org.json.JSONObject;

class ResetPasswordTokenCallback implements ResponseCallback {
    private final SMSAuthCode authCode;


    ResetPasswordTokenCallback(SMSAuthCode authCode) {
        this.authCode = authCode;
    }

    @Override
    public void onSuccess(JSONObject data) {
        authCode.startCountdown();
    }

    @Override
    public void onFailure(String code, String message) {

    }
}
