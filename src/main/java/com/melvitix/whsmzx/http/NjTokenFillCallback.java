/*
 * Handles GenPhoneTokenForPublicForNJ.do replies. Success starts the countdown and fills the field
 * with TokenContent, and a rejection does nothing here.
 */
package com.melvitix.whsmzx.http;

import android.widget.EditText;

import com.melvitix.whsmzx.widget.SMSAuthCode;

import org.json.JSONObject;

class NjTokenFillCallback implements ResponseCallback {
    private final SMSAuthCode authCode;
    private final EditText tokenEditText;


    NjTokenFillCallback(SMSAuthCode authCode, EditText tokenEditText) {
        this.authCode = authCode;
        this.tokenEditText = tokenEditText;
    }

    @Override
    public void onSuccess(JSONObject data) {
        authCode.startCountdown();
        String token = JsonUtil.getString(data, "TokenContent");
        tokenEditText.setText(token);
    }

    @Override
    public void onFailure(String code, String message) {

    }
}
