package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: binding cards and the electronic account – the bank of a card
 * number, ID numbers in use, binding (RelaAcctRegister.do, RelaAcctCzAdd.do), opening the
 * e-account, the ID photos and changing the bound card. Data: the "cards" object of
 * backend-seed.json – "bins" (card number prefix → bank id), "banks" ([{Value, Name}]) and
 * "holders" (card number → {AcName, IdNo}: the holders of other banks' cards, as the card network
 * would tell them; this bank's holders are its customers).
 */
final class CardEndpoints {

    private final JSONObject bins;
    private final JSONArray banks;
    private final JSONObject holders;
    /** ID photos sent by UploadIdentity.do, by LoginId, until RelaAcctUpd.do uses them. */
    private final Map<String, JSONObject> identities = new HashMap<>();

    private CardEndpoints(JSONObject seed) {
        bins = seed.optJSONObject("bins");
        banks = Json.array(seed, "banks");
        holders = seed.optJSONObject("holders");
    }

    static void register(BackendServer server, JSONObject seed) {
        JSONObject cards = seed.optJSONObject("cards");
        CardEndpoints e = new CardEndpoints(cards == null ? new JSONObject() : cards);
        server.route("queryBankInfoLogOn.do", Access.LOGIN, e::queryBankInfo);
        server.route("queryIdNoInfoLogon.do", Access.LOGIN, e::queryIdNoInfo);
        server.route("RelaAcctRegister.do", Access.LOGIN_TOKEN, c -> e.bind(c, true));
        server.route("RelaAcctCzAdd.do", Access.LOGIN_TOKEN, c -> e.bind(c, false));
        server.route("OpenEacct.do", Access.LOGIN_TOKEN, e::openEacct);
        server.route("UploadIdentity.do", Access.LOGIN, e::uploadIdentity);
        server.route("RelaAcctUpd.do", Access.LOGIN, e::relaAcctUpd);
    }

    /** The holder ({AcName, IdNo}) of this bank's account with this number, or null when the bank has none. */
    private static JSONObject holderHere(Call c, String acNo) {
        for (BackendStore.User u : c.store().users()) {
            for (BackendStore.Account a : u.bankAccounts) {
                if (a.number().equals(acNo)) {
                    JSONObject holder = Json.put(new JSONObject(), "AcName", a.fields.optString("AcName"));
                    return Json.put(holder, "IdNo", u.idNo());
                }
            }
        }
        return null;
    }

    /** The bank id of a card number: this bank for its own accounts, else by prefix; "" when unknown. */
    private String bankId(Call c, String acNo) {
        if (holderHere(c, acNo) != null) {
            return c.store().bankId;
        }
        for (int n = acNo.length(); n > 0 && bins != null; n--) {
            String id = bins.optString(acNo.substring(0, n), "");
            if (!id.isEmpty()) {
                return id;
            }
        }
        return "";
    }

    private String bankName(String id) {
        for (int i = 0; i < banks.length(); i++) {
            if (Json.objectAt(banks, i).optString("Value").equals(id)) {
                return Json.objectAt(banks, i).optString("Name");
            }
        }
        return "";
    }

    /**
     * queryBankInfoLogOn.do – AccountNo. Reply PayeeBankId, PayeeBankName and BankInner ("1" this
     * bank, "0" another); for an unknown prefix PayeeBankName "" and BankList: the other banks.
     */
    JSONObject queryBankInfo(Call c) throws Rejection {
        String id = bankId(c, c.required("AccountNo", "请输入银行卡号"));
        JSONObject out = c.ok();
        Json.put(out, "PayeeBankId", id);
        Json.put(out, "PayeeBankName", bankName(id));
        Json.put(out, "BankInner", id.equals(c.store().bankId) ? "1" : "0");
        if (id.isEmpty()) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < banks.length(); i++) {
                if (!Json.objectAt(banks, i).optString("Value").equals(c.store().bankId)) {
                    list.put(Json.objectAt(banks, i));
                }
            }
            Json.put(out, "BankList", list);
        }
        return out;
    }

    /** Another customer than the caller with this ID number, or null. */
    private static BackendStore.User otherWithId(Call c, String idNo) throws Rejection {
        for (BackendStore.User u : c.store().users()) {
            if (u != c.user() && u.idNo().equalsIgnoreCase(idNo)) {
                return u;
            }
        }
        return null;
    }

    /**
     * queryIdNoInfoLogon.do – IdNo. Reply Check (another customer has it), PIBSCheck (one who signed
     * personal net banking), ECheck (one with an e-account): "1" or "0".
     */
    JSONObject queryIdNoInfo(Call c) throws Rejection {
        BackendStore.User other = otherWithId(c, c.required("IdNo", "请输入证件号码"));
        JSONObject out = c.ok();
        Json.put(out, "Check", other != null ? "1" : "0");
        boolean signed = other != null && "1".equals(other.profile.optString("SignPersonNetBankStatus"));
        Json.put(out, "PIBSCheck", signed ? "1" : "0");
        Json.put(out, "ECheck", other != null && !other.eAccounts.isEmpty() ? "1" : "0");
        return out;
    }

    /** True when an 18-character ID number's check character is right. */
    static boolean validIdNo(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * RelaAcctRegister.do (register true) and RelaAcctCzAdd.do (false, only with an e-account) –
     * IdNo, UserName, AcNo, BankInner, PayeeBankId, PayeeBankName, UpdateCIfFlag (register only:
     * "1" = IdNo and UserName are corrections to store), and TrsPassword for this bank's accounts or
     * MobilePhone and _pTokenName (the SMS code) for other banks' cards. The name and ID must be the
     * customer's (unless corrected) and the card holder's. Reply BindList: the bound cards.
     */
    JSONObject bind(Call c, boolean register) throws Rejection {
        BackendStore.User u = c.user();
        if (!register) {
            AccountEndpoints.eAccount(c);
        }
        String idNo = c.param("IdNo").trim();
        String name = c.param("UserName").trim();
        String acNo = c.required("AcNo", "请输入银行卡号");
        if (!validIdNo(idNo) || otherWithId(c, idNo) != null) {
            throw new Rejection("validate.idno.ilegal", "证件号码不合法或已被他人使用");
        }
        boolean update = register && "1".equals(c.param("UpdateCIfFlag"));
        if (!update && (!idNo.equalsIgnoreCase(u.idNo()) || !name.equals(u.name()))) {
            throw new Rejection("validate.id.authent.failied", "姓名、证件号码与客户信息不符");
        }
        if (u.bindCard(acNo) != null) {
            throw new Rejection("validation.acct.bound", "该卡已绑定");
        }
        JSONObject holder = holderHere(c, acNo);
        boolean inner = "1".equals(c.param("BankInner"));
        if (inner && holder == null) {
            throw new Rejection("validation.acct.notexist", "本行无此账户");
        }
        if (holder == null && holders != null) {
            holder = holders.optJSONObject(acNo);
        }
        if (holder != null && !holder.optString("AcName").equals(name)) {
            throw new Rejection("validation.acct.name.deffer", "户名与卡的户名不一致");
        }
        if (holder != null && !holder.optString("IdNo").equalsIgnoreCase(idNo)) {
            throw new Rejection("validate.id.authent.failied", "证件号码与卡的开户证件不一致");
        }
        if (inner) {
            c.requirePassword("TrsPassword", "请输入交易密码");
        } else {
            c.requireSmsCode(c.required("MobilePhone", "请输入手机号码"), true);
        }
        if (update) {
            Json.put(u.profile, "IdNo", idNo);
            Json.put(u.profile, "UserName", name);
            Json.put(u.profile, "CifName", name);
        }
        u.bindCards.add(card(c, u, acNo));
        JSONObject out = c.ok();
        Json.put(out, "BindList", list(u.bindCards));
        return out;
    }

    /** A bound card as BindList gives it. */
    private BackendStore.Account card(Call c, BackendStore.User u, String acNo) {
        String id = bankId(c, acNo);
        String name = bankName(id);
        JSONObject f = new JSONObject();
        String[] kv = {"AcctNo", acNo, "AcName", u.name(), "AcAlias", "",
                "BankDeptId", id.isEmpty() ? c.param("PayeeBankId") : id,
                "BankName", name.isEmpty() ? c.param("PayeeBankName") : name, "BankAcType", "01",
                "Currency", "CNY", "AcctFlag", "0", "InnerFlag", id.equals(c.store().bankId) ? "1" : "0",
                "AcState", "0"};
        for (int i = 0; i < kv.length; i += 2) {
            Json.put(f, kv[i], kv[i + 1]);
        }
        return new BackendStore.Account(f);
    }

    private static JSONArray list(Iterable<BackendStore.Account> accounts) {
        JSONArray out = new JSONArray();
        for (BackendStore.Account a : accounts) {
            out.put(a.toJson());
        }
        return out;
    }

    /**
     * OpenEacct.do – the bind request's fields (IdNo, UserName, AcNo: a bound card), Seq (CifSeq),
     * TrsPassword and ConfirmTrsPassword (the new trade password), _tokenName. Opens the e-account
     * (balance 0) of a customer who has none. Reply AcList: the e-accounts.
     */
    JSONObject openEacct(Call c) throws Rejection {
        BackendStore.User u = c.user();
        if (!u.eAccounts.isEmpty()) {
            throw new Rejection("validation.eacct.exist", "您已开通电子账户");
        }
        if (u.bindCard(c.param("AcNo")) == null) {
            throw new Rejection("validation.acct.notbound", "请先绑定银行卡");
        }
        if (!c.param("IdNo").equalsIgnoreCase(u.idNo()) || !c.param("UserName").equals(u.name())
                || !c.param("Seq").equals(u.profile.optString("CifSeq"))) {
            throw new Rejection("validate.id.authent.failied", "客户信息不符");
        }
        c.requirePassword("TrsPassword", "请输入交易密码");
        c.requirePassword("ConfirmTrsPassword", "请再次输入交易密码");
        JSONObject f = new JSONObject();
        String[] kv = {"AcNo", "888800" + u.cifNo(), "AcName", u.name(), "AcAlias", "电子账户", "BankAcType", "05",
                "Currency", "CNY", "AcState", "0", "cRFlag", "0", "AcSeq", "1", "BankSeq", "1",
                "CifSeq", u.profile.optString("CifSeq"), "AcPermit", "1", "DeptSeq", "1", "DeptId", "0101",
                "PrimaryFlag", "1", "OpenChannel", "PMBS", "VouType", "0", "SubAcctNo", "0001"};
        for (int i = 0; i < kv.length; i += 2) {
            Json.put(f, kv[i], kv[i + 1]);
        }
        u.eAccounts.add(new BackendStore.Account(f));
        JSONObject out = c.ok();
        Json.put(out, "AcList", list(u.eAccounts));
        return out;
    }

    /** UploadIdentity.do – IdentityFront, IdentityBack, Photo (Base64 JPEG): kept for the review of a card change. */
    JSONObject uploadIdentity(Call c) throws Rejection {
        AccountEndpoints.eAccount(c);
        JSONObject photos = new JSONObject();
        for (String k : new String[] {"IdentityFront", "IdentityBack", "Photo"}) {
            try {
                if (java.util.Base64.getDecoder().decode(c.required(k, "请上传身份证照片")).length == 0) {
                    throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException e) {
                throw new Rejection("validation.image.invalid", "照片格式有误");
            }
            Json.put(photos, k, c.param(k));
        }
        identities.put(c.user().loginId(), photos);
        return c.ok();
    }

    /**
     * RelaAcctUpd.do – AcNo (the new card), BankInner, and MobilePhone with _pTokenName (the SMS
     * code) or TrsPassword. After the ID photos were sent, the new card replaces the first bound one.
     */
    JSONObject relaAcctUpd(Call c) throws Rejection {
        BackendStore.User u = c.user();
        AccountEndpoints.eAccount(c);
        if (!identities.containsKey(u.loginId())) {
            throw new Rejection("validation.identity.none", "请先上传身份证照片");
        }
        String acNo = c.required("AcNo", "请输入银行卡号");
        if (u.bindCard(acNo) != null) {
            throw new Rejection("validation.acct.bound", "该卡已绑定");
        }
        if ("1".equals(c.param("BankInner"))) {
            c.requirePassword("TrsPassword", "请输入交易密码");
        } else {
            c.requireSmsCode(c.required("MobilePhone", "请输入手机号码"), true);
        }
        identities.remove(u.loginId());
        if (!u.bindCards.isEmpty()) {
            u.bindCards.remove(0);
        }
        u.bindCards.add(0, card(c, u, acNo));
        return c.ok();
    }
}
