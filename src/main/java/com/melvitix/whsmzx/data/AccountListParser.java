/*
 * Builds lists of Account and BindCardInfo beans from the "AcList" and "BindList" arrays of a
 * response. Each entry is handed to UserSession's per-item parsers, so the field mapping is shared
 * with login handling. Unlike the parsers in PaymentParser, these return a list rather than null
 * when parsing fails.
 */
package com.melvitix.whsmzx.data;

import com.melvitix.whsmzx.bean.Account;
import com.melvitix.whsmzx.bean.BindCardInfo;
import com.melvitix.whsmzx.http.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListParser {

    public static List<Account> parseAccountList(JSONObject jsonObject) {
        List<Account> accounts = new ArrayList<Account>();
        try {
            JSONArray array = JsonUtil.getJSONArray(jsonObject, "AcList");
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject entry = array.getJSONObject(i);
                Account account = UserSession.parseAccount(entry);
                accounts.add(account);
            }
        } catch (JSONException e) {
            // The entries parsed before a malformed one are kept and returned; e.g. a bad third
            // entry yields a two-item list.
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * Same flow as parseAccountList, over the "BindList" array.
     */
    public static List<BindCardInfo> parseBindCardList(JSONObject jsonObject) {
        List<BindCardInfo> bindCardDatas = new ArrayList<BindCardInfo>();
        try {
            JSONArray array = JsonUtil.getJSONArray(jsonObject, "BindList");
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject entry = array.getJSONObject(i);
                BindCardInfo bindAccount = UserSession.parseBindCard(entry);
                bindCardDatas.add(bindAccount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindCardDatas;
    }
}
