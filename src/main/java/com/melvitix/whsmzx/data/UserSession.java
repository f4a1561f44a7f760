/*
 * Handles the login response: saveUserInfo copies user fields into preferences and AppConfig
 * statics, then fills a BindInfoCache and passes it to SessionManager.login. The per-item parsers
 * parseAccount and parseBindCard map one JSON object to a bean and are also used by
 * AccountListParser. The list helpers here keep what was parsed before a JSONException instead of
 * returning null, and parseLastAccount returns an empty Account when nothing could be parsed.
 */
package com.melvitix.whsmzx.data;

import android.content.Context;

import com.melvitix.whsmzx.bean.Account;
import com.melvitix.whsmzx.bean.BindCardInfo;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.session.BindInfoCache;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.CacheStore;
import com.melvitix.whsmzx.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装登录/数据解析后的用户信息处理。
 */
public class UserSession {

    /**
     * 保存登录返回的用户信息。
     */
    public static void saveUserInfo(Context context, JSONObject respClient) {
        // 基本用户信息
        PreferenceUtil.putString(context, "MobilePhone", JsonUtil.getString(respClient, "MobilePhone"));
        PreferenceUtil.putString(context, "IdNo", JsonUtil.getString(respClient, "IdNo"));
        PreferenceUtil.putString(context, "CifNo", JsonUtil.getString(respClient, "CifNo"));
        PreferenceUtil.putString(context, "LoginId", JsonUtil.getString(respClient, "LoginId"));
        // Preference keys here do not always match the JSON keys: UserName goes to "username",
        // CifSeq to "Seq" and UserImgName to "imagename".
        PreferenceUtil.putString(context, "username", JsonUtil.getString(respClient, "UserName"));
        PreferenceUtil.putString(context, "Seq", JsonUtil.getString(respClient, "CifSeq"));
        // BindStatus is written under two preference keys, SignMobileStatus and BindStatus, so
        // both hold the same value.
        PreferenceUtil.putString(context, "SignMobileStatus", JsonUtil.getString(respClient, "BindStatus"));
        PreferenceUtil.putString(context, "BindStatus", JsonUtil.getString(respClient, "BindStatus"));
        PreferenceUtil.putString(context, "NoAcctStatus", JsonUtil.getString(respClient, "NoAcctStatus"));
        PreferenceUtil.putString(context, "imagename", JsonUtil.getString(respClient, "UserImgName"));
        PreferenceUtil.putString(context, "IphoneType", JsonUtil.getString(respClient, "IphoneType"));
        PreferenceUtil.putString(context,
                "SignPersonNetBankStatus", JsonUtil.getString(respClient, "SignPersonNetBankStatus"));

        // These statics are overwritten on every call, so they hold the most recent login's
        // values.
        AppConfig.lastLoginDevice = JsonUtil.getString(respClient, "PhoneDeviceName");
        AppConfig.lastLoginTime = JsonUtil.getString(respClient, "AccessDate");
        AppConfig.userName = JsonUtil.getString(respClient, "UserName");
        AppConfig.userImgName = JsonUtil.getString(respClient, "UserImgName");

        // 构建 SessionManager 缓存
        BindInfoCache cache = new BindInfoCache();
        // Both stored entries are cleared first; setBindCards and setAccount, which also take the
        // context, run only after that.
        CacheStore.remove(context, "bind_card_list");
        CacheStore.remove(context, "bind_account");
        // The cache's login name comes from IdNo, its CIF number from MobilePhone and its token
        // from UserName.
        cache.setLoginName(JsonUtil.getString(respClient, "IdNo"));
        cache.setCifNo(JsonUtil.getString(respClient, "MobilePhone"));
        cache.setBindCards(context, parseBindCards(respClient));
        cache.setToken(JsonUtil.getString(respClient, "UserName"));
        cache.setAccount(context, parseLastAccount(respClient));

        // login runs last, after every cache field has been set.
        SessionManager.login(cache);
    }

    /**
     * Parses every entry of "AcList" but keeps only the last; e.g. three accounts return the
     * third. An empty array, or a failure before any entry parses, yields a new empty Account, so
     * the result is not null; a failure after some entries returns the last one parsed before it.
     */
    public static Account parseLastAccount(JSONObject json) {
        Account bindAccount = null;
        try {
            JSONArray array = JsonUtil.getJSONArray(json, "AcList");
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                bindAccount = parseAccount(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (bindAccount != null)
            return bindAccount;
        return new Account();
    }

    /**
     * Reads the account number from "AcNo" (bind cards use "AcctNo") and the CR flag from the
     * lower-case "cRFlag" key; the keys must match the server's spelling exactly.
     */
    public static Account parseAccount(JSONObject jsonObject) {
        Account account = new Account();
        account.setAccountNo(JsonUtil.getString(jsonObject, "AcNo"));
        account.setAcName(JsonUtil.getString(jsonObject, "AcName"));
        account.setAcAlias(JsonUtil.getString(jsonObject, "AcAlias"));
        account.setBankAcType(JsonUtil.getString(jsonObject, "BankAcType"));
        account.setCurrency(JsonUtil.getString(jsonObject, "Currency"));
        account.setAcState(JsonUtil.getString(jsonObject, "AcState"));
        account.setCRFlag(JsonUtil.getString(jsonObject, "cRFlag"));
        account.setAcSeq(JsonUtil.getString(jsonObject, "AcSeq"));
        account.setBankSeq(JsonUtil.getString(jsonObject, "BankSeq"));
        account.setCifSeq(JsonUtil.getString(jsonObject, "CifSeq"));
        account.setAcPermit(JsonUtil.getString(jsonObject, "AcPermit"));
        account.setDeptSeq(JsonUtil.getString(jsonObject, "DeptSeq"));
        account.setDeptId(JsonUtil.getString(jsonObject, "DeptId"));
        account.setPrimaryFlag(JsonUtil.getString(jsonObject, "PrimaryFlag"));
        account.setOpenChannel(JsonUtil.getString(jsonObject, "OpenChannel"));
        account.setVouType(JsonUtil.getString(jsonObject, "VouType"));
        account.setSubAcctNo(JsonUtil.getString(jsonObject, "SubAcctNo"));
        return account;
    }

    /**
     * Keeps entries parsed before a JSONException and returns them, so the result is a list even
     * on malformed input; e.g. a bad second entry gives a one-item list.
     */
    public static List<BindCardInfo> parseBindCards(JSONObject json) {
        List<BindCardInfo> bindCardDatas = new ArrayList<BindCardInfo>();
        try {
            JSONArray array = JsonUtil.getJSONArray(json, "BindList");
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                BindCardInfo bindAccount = parseBindCard(jsonObject);
                bindCardDatas.add(bindAccount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindCardDatas;
    }

    /**
     * Maps one bind-card object to ten string fields without validating any of them.
     */
    public static BindCardInfo parseBindCard(JSONObject jsonObject) {
        BindCardInfo bindAccount = new BindCardInfo();
        bindAccount.setAccountNo(JsonUtil.getString(jsonObject, "AcctNo"));
        bindAccount.setAcName(JsonUtil.getString(jsonObject, "AcName"));
        bindAccount.setAcAlias(JsonUtil.getString(jsonObject, "AcAlias"));
        bindAccount.setBankDeptId(JsonUtil.getString(jsonObject, "BankDeptId"));
        bindAccount.setBankName(JsonUtil.getString(jsonObject, "BankName"));
        bindAccount.setBankAcType(JsonUtil.getString(jsonObject, "BankAcType"));
        bindAccount.setCurrency(JsonUtil.getString(jsonObject, "Currency"));
        bindAccount.setAcctFlag(JsonUtil.getString(jsonObject, "AcctFlag"));
        bindAccount.setInnerFlag(JsonUtil.getString(jsonObject, "InnerFlag"));
        bindAccount.setAcState(JsonUtil.getString(jsonObject, "AcState"));
        return bindAccount;
    }
}
