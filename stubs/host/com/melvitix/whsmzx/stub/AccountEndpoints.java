package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the backend stand-in: queries of the customer's accounts.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
        AccountEndpoints e = new AccountEndpoints();
        server.route("queryCifAccInfo.do", Access.LOGIN, e::queryCifAccInfo);
        server.route("EAcctInfoQry.do", Access.LOGIN, e::eAcctInfoQry);
        server.route("RelaAcctUpdCheck.do", Access.LOGIN, e::relaAcctUpdCheck);
    }

    /**
     * queryCifAccInfo.do (logged in) – CifNo (must be the logged-in customer's when sent). Reply
     * List: the customer's accounts at this bank not bound yet ({AcNo, AcName, BankAcType,
     * Currency, ...}; empty = none), PayeeBankId and PayeeBankName of this bank.
     */
    JSONObject queryCifAccInfo(Call c) throws Rejection {
        BackendStore.User u = c.user();
        String cifNo = c.param("CifNo");
        if (!cifNo.isEmpty() && !cifNo.equals(u.cifNo())) {
            throw new Rejection("validation.cif.notmatch", "客户号与登录用户不符");
        }
        JSONArray list = new JSONArray();
        for (BackendStore.Account a : u.bankAccounts) {
            if (u.bindCard(a.number()) == null) {
                list.put(a.toJson());
            }
        }
        JSONObject out = c.ok();
        Json.put(out, "List", list);
        Json.put(out, "PayeeBankId", c.store().bankId);
        Json.put(out, "PayeeBankName", c.store().bankName);
        return out;
    }

    /** The logged-in customer's electronic account; refused when there is none. */
    static BackendStore.Account eAccount(Call c) throws Rejection {
        BackendStore.User u = c.user();
        if (u.eAccounts.isEmpty()) {
            throw new Rejection("validation.eacct.none", "您尚未开通电子账户");
        }
        return u.eAccounts.get(0);
    }

    /** EAcctInfoQry.do (logged in) – no fields. Reply Availbal: the e-account's balance (2 decimals). */
    JSONObject eAcctInfoQry(Call c) throws Rejection {
        JSONObject out = c.ok();
        Json.put(out, "Availbal", BackendStore.money(eAccount(c).balance));
        return out;
    }

    /**
     * RelaAcctUpdCheck.do (logged in) – may a bound card be unbound or changed? The wallet sends no
     * fields; IdImgModifyActivity sends AcNo and Salt (the e-account number) and TrsPassword, which
     * are checked. Reply AuthFlag: "NO" (no restriction) when the e-account's balance is 0, else "YES".
     */
    JSONObject relaAcctUpdCheck(Call c) throws Rejection {
        BackendStore.Account acct = eAccount(c);
        if (c.has("TrsPassword")) {
            if (!acct.number().equals(c.param("AcNo")) || !acct.number().equals(c.param("Salt"))) {
                throw new Rejection("validation.acct.notmatch", "账号与登录用户不符");
            }
            c.requirePassword("TrsPassword", "请输入交易密码");
        }
        JSONObject out = c.ok();
        Json.put(out, "AuthFlag", acct.balance.signum() == 0 ? "NO" : "YES");
        return out;
    }
}
