/*
 * Same field extraction as the detail callback, but it hands signature, card number and pUid to
 * the activity's test method instead of starting a screen.
 */
package com.melvitix.whsmzx.nfc;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class TestCardCallback implements ResponseCallback {
    final NFCStart activity;

    TestCardCallback(NFCStart activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        String signature = JsonUtil.getString(response, "signature");
        String cardNo = JsonUtil.getString(response, "WhtCardNo");
        String pUid = JsonUtil.getString(response, "pUid");
        // A missing card number falls back to the one on the static NFCStart.cardInfo.
        if(CommonUtil.isEmpty(cardNo)) {
            cardNo = NFCStart.cardInfo.getCardNo();
        }

        this.activity.test(this.activity, cardNo, pUid, signature);
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
