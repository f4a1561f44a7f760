/*
 * Handles the bank lookup response for the card-binding screen. It copies the payee bank id, the
 * bank name and the BankInner flag into the activity and switches the layout to match. When the
 * response names no bank, it builds a selectable bank list with a placeholder first entry.
 * Otherwise it shows the returned bank name as fixed text. A failed lookup only sets
 * needQueryBank, so a later check queries again.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.view.View;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankInfoCallback implements ResponseCallback {

    /** 关联Activity实例 */
    final BindCardActivity activity;

    BankInfoCallback(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject respJson) {
        activity.payeeBankId = JsonUtil.getString(respJson, "PayeeBankId");
        activity.payeeBankName = JsonUtil.getString(respJson, "PayeeBankName");
        activity.bankInner = JsonUtil.getString(respJson, "BankInner");

        // A BankInner of "0" picks the other-bank mode and "1" picks the local-bank mode; any
        // other value, null included, leaves the mode unchanged.
        if ("0".equals(activity.bankInner)) {
            activity.showOtherBankMode();
        } else if ("1".equals(activity.bankInner)) {
            activity.showLocalBankMode();
        }

        if (CommonUtil.isEmpty(activity.payeeBankName)) {
            activity.bankList = new ArrayList<HashMap<String, String>>();
            activity.bankNames = new ArrayList<String>();
            // The placeholder takes index 0, so bank i of BankList sits at bankNames index i+1 but
            // at bankList index i; the first visible entry is always this placeholder.
            activity.bankNames.add("--请选择银行--");
            try {
                JSONArray banks = JsonUtil.getJSONArray(respJson, "BankList");
                for (int i = 0; i < banks.length(); i++) {
                    JSONObject json = banks.getJSONObject(i);
                    HashMap<String, String> bank = new HashMap<String, String>();
                    bank.put("Value", JsonUtil.getString(json, "Value"));
                    bank.put("Name", JsonUtil.getString(json, "Name"));
                    activity.bankNames.add(JsonUtil.getString(json, "Name"));
                    activity.bankList.add(bank);
                }
            } catch (JSONException e) {
                // If parsing stops partway, the lists keep the banks read so far and the layout is
                // still switched below.
                e.printStackTrace();
            }
            activity.bankLayout.setVisibility(View.VISIBLE);
            activity.bankNameLayout.setVisibility(View.GONE);
            activity.bankTextView.setText(activity.bankNames.get(0));
        } else {
            activity.bankLayout.setVisibility(View.GONE);
            activity.bankNameView.setText(activity.payeeBankName);
            activity.bankNameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String errorId, String msg) {
        activity.needQueryBank = true;
    }

}
