/*
 * Handles the reply to the account sign query sent for a logged-in user. It searches the returned
 * List for the entry bound to the card just read and opens the payment screen with that entry's
 * account and sign numbers, or without them when nothing matches. In both cases the payment screen
 * also gets the activity's content text.
 */
package com.melvitix.whsmzx.nfc;

import android.content.Intent;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.wht.WhtPay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AcctSignCallback implements ResponseCallback {
    final NFCStart activity;

    AcctSignCallback(NFCStart activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        JSONObject jsonObject = null;
        // Relies on NFCStart.cardInfo being set; the activity sends this query only after checking
        // that a card has been read.
        JSONArray jsonArray = JsonUtil.getJSONArray(response, "List");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                jsonObject = (JSONObject) jsonArray.get(i);
                if (JsonUtil.getString(jsonObject, "AliPayAcNo")
                        .equals(NFCStart.cardInfo.getPrintNo())) {
                    String acctNo = JsonUtil.getString(jsonObject, "AcctNo");
                    String signNo = JsonUtil.getString(jsonObject, "SignNo");
                    Intent intent = new Intent(activity, WhtPay.class);
                    intent.putExtra("AcctNo", acctNo);
                    intent.putExtra("SignNo", signNo);
                    intent.putExtra("Content", this.activity.content);
                    this.activity.startActivity(intent);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(activity, WhtPay.class);
        intent.putExtra("Content", this.activity.content);
        this.activity.startActivity(intent);
    }

    /**
     * A failed query does nothing, so the user stays on the NFC screen.
     */
    @Override
    public void onFailure(String code, String message) {
    }
}
