/*
 * Handles the reply to the sign info query used when the user is not logged in. The first List
 * entry whose AliPayAcNo equals the read card's print number opens the payment screen with its
 * account and sign numbers. Without a match it opens the payment screen only through the guarded
 * navigator, passing just the content text in a bundle.
 */
package com.melvitix.whsmzx.nfc;

import android.content.Intent;
import android.os.Bundle;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.wht.WhtPay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignInfoCallback implements ResponseCallback {
    final NFCStart activity;

    SignInfoCallback(NFCStart activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        JSONObject jsonObject = null;
        JSONArray jsonArray = JsonUtil.getJSONArray(response, "List");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                jsonObject = (JSONObject) jsonArray.get(i);
                // NFCStart.cardInfo must be set; the caller checks this before it sends the query.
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
                // An entry that fails to parse is logged and skipped, so later entries are still
                // checked.
                e.printStackTrace();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("Content", this.activity.content);
        ActivityNavigator.openGuardedActivityWithBundle(this.activity, WhtPay.class, bundle);
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
