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
}
