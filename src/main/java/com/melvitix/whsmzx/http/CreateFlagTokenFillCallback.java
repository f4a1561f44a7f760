/*
 * Handles a successful GenPhoneToken.do reply by starting the countdown and writing the reply's
 * TokenContent into the given field. Rejections change nothing here.
 */
package com.melvitix.whsmzx.http;

import android.widget.EditText;

import com.melvitix.whsmzx.widget.SMSAuthCode;

import org.json.JSONObject;

class CreateFlagTokenFillCallback implements ResponseCallback {
    private final SMSAuthCode authCode;
    private final EditText tokenEditText;


    CreateFlagTokenFillCallback(SMSAuthCode authCode, EditText tokenEditText) {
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
