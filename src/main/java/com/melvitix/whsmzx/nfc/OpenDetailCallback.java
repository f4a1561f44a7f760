/*
 * On success, reads signature, WhtCardNo and pUid from the response and opens WhtDetailActivity
 * with them as extras of the same names.
 */
package com.melvitix.whsmzx.nfc;

import android.content.Intent;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.wht.WhtDetailActivity;

import org.json.JSONObject;

class OpenDetailCallback implements ResponseCallback {
    final NFCStart activity;

    OpenDetailCallback(NFCStart activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        String signature = JsonUtil.getString(response, "signature");
        String cardNo = JsonUtil.getString(response, "WhtCardNo");
        String pUid = JsonUtil.getString(response, "pUid");
        // When the response has no card number, it falls back to the static NFCStart.cardInfo.
        // That fallback relies on cardInfo having been filled in before this response arrives.
        if(CommonUtil.isEmpty(cardNo)) {
            cardNo = NFCStart.cardInfo.getCardNo();
        }

        Intent intent = new Intent(this.activity, WhtDetailActivity.class);
        intent.putExtra("signature", signature);
        intent.putExtra("WhtCardNo", cardNo);
        intent.putExtra("pUid", pUid);
        this.activity.startActivity(intent);
    }

    /**
     * On failure the detail screen is not opened.
     */
    @Override
    public void onFailure(String code, String message) {
    }
}
