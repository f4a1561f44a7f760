package com.melvitix.whsmzx.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the bank's state in memory, seeded from backend-seed.json
 * (stubs/data). Users (customers) with their accounts at the bank, bound cards, electronic
 * accounts with balances, transaction records, messages, gesture-login settings per device and push
 * registrations; plus the public messages. Endpoints read and change it; nothing is written back.
 */
public final class BackendStore {

    /** Wrong gestures allowed before gesture login is switched off (the app counts 6 - errorCnt). */
    public static final int PATTERN_MAX_ERRORS = 6;

    /** An account or card: its reply fields as the app reads them, plus a balance kept apart. */
    public static final class Account {
        public final JSONObject fields;
        public BigDecimal balance;

        Account(JSONObject seed) {
            fields = Json.copy(seed);
            balance = amount(fields.optString("Balance", "0"));
            fields.remove("Balance");
        }

        /** The number: "AcNo" for accounts, "AcctNo" for bound cards (BindList). */
        public String number() {
            String no = fields.optString("AcNo", "");
            return no.isEmpty() ? fields.optString("AcctNo", "") : no;
        }

        public JSONObject toJson() {
            return Json.copy(fields);
        }
    }

    /** A message of the message centre; "Mark" is "1" while unread, "0" once read. */
    public static final class Message {
        public final JSONObject fields;

        public Message(JSONObject seed) {
            fields = Json.copy(seed);
        }

        public String mark() {
            return fields.optString("Mark", "");
        }

        public void setMark(String mark) {
            Json.put(fields, "Mark", mark);
        }

        public String createTime() {
            return fields.optString("CreateTime", "");
        }

        public JSONObject toJson() {
            return Json.copy(fields);
        }
    }

    /** Gesture login of one user on one device: flag "0" = on, "1" = off; wrong attempts so far. */
    public static final class Pattern {
        public String flag;
        public int errorCnt;

        Pattern(String flag, int errorCnt) {
            this.flag = flag;
            this.errorCnt = errorCnt;
        }

        public boolean enabled() {
            return "0".equals(flag) && errorCnt < PATTERN_MAX_ERRORS;
        }
    }

    /** A customer with a login. */
    public static final class User {
        /** LoginId, UserName, MobilePhone, IdType, IdNo, CifNo, CifSeq, CifName, UserImgName, IphoneType, SignPersonNetBankStatus. */
        public final JSONObject profile;
        /** Accounts the customer holds at this bank (offered for binding by queryCifAccInfo.do). */
        public final List<Account> bankAccounts = new ArrayList<>();
        /** Bound cards (the login reply's BindList). */
        public final List<Account> bindCards = new ArrayList<>();
        /** Electronic accounts (the login reply's AcList); empty = NoAcctStatus "1". */
        public final List<Account> eAccounts = new ArrayList<>();
        /** Electronic-account transaction records, newest first. */
        public final List<JSONObject> records = new ArrayList<>();
        /** Personal messages. */
        public final List<Message> messages = new ArrayList<>();
        /** Gesture login by device token. */
        public final Map<String, Pattern> patterns = new LinkedHashMap<>();
        /** Push registrations by DeviceId (SavePushToken.do). */
        public final Map<String, JSONObject> pushDevices = new LinkedHashMap<>();
        /** Device name and time of the previous login (PhoneDeviceName, AccessDate). */
        public String lastDevice = "";
        public String lastAccess = "";

        User(JSONObject p) {
            profile = Json.copy(p);
            for (String k : new String[] {"bankAccounts", "bindCards", "eAccounts", "records", "messages",
                    "patterns", "lastLogin"}) {
                profile.remove(k);
            }
        }

        public String loginId() {
            return profile.optString("LoginId", "");
        }

        public String name() {
            return profile.optString("UserName", "");
        }

        public String phone() {
            return profile.optString("MobilePhone", "");
        }

        public String idNo() {
            return profile.optString("IdNo", "");
        }

        public String cifNo() {
            return profile.optString("CifNo", "");
        }

        /** "0" when at least one card is bound, else "1". */
        public String bindStatus() {
            return bindCards.isEmpty() ? "1" : "0";
        }

        /** "0" when the customer has an electronic account, else "1". */
        public String noAcctStatus() {
            return eAccounts.isEmpty() ? "1" : "0";
        }

        /** The bound card with this number, or null. */
        public Account bindCard(String no) {
            for (Account a : bindCards) {
                if (a.number().equals(no)) {
                    return a;
                }
            }
            return null;
        }

        public int unreadMessages() {
            int n = 0;
            for (Message m : messages) {
                if ("1".equals(m.mark())) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The bank's own id and name (PayeeBankId / PayeeBankName in replies). */
    public final String bankId;
    public final String bankName;
    private final Map<String, User> users = new LinkedHashMap<>();
    public final List<Message> publicMessages = new ArrayList<>();

    BackendStore(JSONObject seed) {
        JSONObject bank = seed.optJSONObject("bank");
        bankId = bank == null ? "" : bank.optString("PayeeBankId", "");
        bankName = bank == null ? "" : bank.optString("PayeeBankName", "");
        JSONArray us = Json.array(seed, "users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject u = Json.objectAt(us, i);
            User user = new User(u);
            if (user.loginId().isEmpty()) {
                throw new IllegalArgumentException("seed user " + i + " has no LoginId");
            }
            addAll(user.bankAccounts, Json.array(u, "bankAccounts"));
            addAll(user.bindCards, Json.array(u, "bindCards"));
            addAll(user.eAccounts, Json.array(u, "eAccounts"));
            JSONArray rs = Json.array(u, "records");
            for (int j = 0; j < rs.length(); j++) {
                user.records.add(Json.copy(Json.objectAt(rs, j)));
            }
            JSONArray ms = Json.array(u, "messages");
            for (int j = 0; j < ms.length(); j++) {
                user.messages.add(new Message(Json.objectAt(ms, j)));
            }
            JSONObject ps = u.optJSONObject("patterns");
            if (ps != null) {
                for (Iterator<String> it = ps.keys(); it.hasNext(); ) {
                    String device = it.next();
                    JSONObject p = ps.optJSONObject(device);
                    user.patterns.put(device, new Pattern(p.optString("patternFlag", "1"), p.optInt("errorCnt", 0)));
                }
            }
            JSONObject last = u.optJSONObject("lastLogin");
            if (last != null) {
                user.lastDevice = last.optString("PhoneDeviceName", "");
                user.lastAccess = last.optString("AccessDate", "");
            }
            users.put(user.loginId(), user);
        }
        JSONArray pm = Json.array(seed, "publicMessages");
        for (int i = 0; i < pm.length(); i++) {
            publicMessages.add(new Message(Json.objectAt(pm, i)));
        }
    }

    private static void addAll(List<Account> into, JSONArray seed) {
        for (int i = 0; i < seed.length(); i++) {
            into.add(new Account(Json.objectAt(seed, i)));
        }
    }

    /** Parses an amount text ("1,234.5" or "12") as a 2-decimal value; bad text is an error. */
    public static BigDecimal amount(String text) {
        String t = text == null ? "" : text.replace(",", "").trim();
        if (t.isEmpty()) {
            return BigDecimal.ZERO.setScale(2);
        }
        return new BigDecimal(t).setScale(2, RoundingMode.HALF_UP);
    }

    /** An amount as the app expects it: plain text with 2 decimals. */
    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The user whose LoginId or MobilePhone is this (the app sends either as LoginId), or null. */
    public User findUser(String loginIdOrPhone) {
        if (loginIdOrPhone == null || loginIdOrPhone.trim().isEmpty()) {
            return null;
        }
        String key = loginIdOrPhone.trim();
        User u = users.get(key);
        if (u != null) {
            return u;
        }
        for (User x : users.values()) {
            if (x.phone().equals(key)) {
                return x;
            }
        }
        return null;
    }

    /** The user by LoginId only, or null. */
    public User user(String loginId) {
        return loginId == null ? null : users.get(loginId);
    }

    public User findByCifNo(String cifNo) {
        for (User x : users.values()) {
            if (x.cifNo().equals(cifNo)) {
                return x;
            }
        }
        return null;
    }

    public Iterable<User> users() {
        return users.values();
    }

    /**
     * The login reply as data/UserSession.saveUserInfo reads it: the profile, BindStatus,
     * NoAcctStatus, the previous login's PhoneDeviceName and AccessDate, BindList and AcList.
     */
    public JSONObject loginReply(User u, String previousDevice, String previousAccess) {
        JSONObject out = Json.copy(u.profile);
        Json.put(out, "BindStatus", u.bindStatus());
        Json.put(out, "NoAcctStatus", u.noAcctStatus());
        Json.put(out, "PhoneDeviceName", previousDevice);
        Json.put(out, "AccessDate", previousAccess);
        JSONArray bind = new JSONArray();
        for (Account a : u.bindCards) {
            bind.put(a.toJson());
        }
        Json.put(out, "BindList", bind);
        JSONArray ac = new JSONArray();
        for (Account a : u.eAccounts) {
            ac.put(a.toJson());
        }
        Json.put(out, "AcList", ac);
        return out;
    }
}
