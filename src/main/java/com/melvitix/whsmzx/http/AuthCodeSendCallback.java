/*
 * Ties an SMSAuthCode to a send-code reply: success starts its countdown, and a rejection resets
 * it.
 */
package com.melvitix.whsmzx.http;

import com.melvitix.whsmzx.widget.SMSAuthCode;

import org.json.JSONObject;

class AuthCodeSendCallback implements ResponseCallback {
    private final SMSAuthCode authCode;


    AuthCodeSendCallback(SMSAuthCode authCode) {
        this.authCode = authCode;
    }

    @Override
    public void onSuccess(JSONObject data) {
        authCode.startCountdown();

    }

    @Override
    public void onFailure(String code, String message) {
        authCode.resetCountdown();
    }
}
