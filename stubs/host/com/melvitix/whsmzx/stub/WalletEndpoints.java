package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in: the wallet (the electronic account): transfers in from a bound
 * card, withdrawals to a bound card, the e-account's transaction details and unbinding a card.
 */
final class WalletEndpoints {

    /** Records a page of EAcTrsDetailQry.do holds. */
    static final int PAGE = 10;

    private WalletEndpoints() {
    }

    static void register(BackendServer server) {
        WalletEndpoints e = new WalletEndpoints();
        server.route("PayTransfer.do", Access.LOGIN_TOKEN, e::payTransfer);
        server.route("Withdraw.do", Access.LOGIN_TOKEN, e::withdraw);
        server.route("EAcTrsDetailQry.do", Access.LOGIN, e::eAcTrsDetailQry);
        server.route("RelaAcctDel.do", Access.LOGIN_TOKEN, e::relaAcctDel);
    }

    /** The bound card that a field names; refused when it is not one of the customer's. */
    private static BackendStore.Account boundCard(Call c, String field) throws Rejection {
        BackendStore.Account card = c.user().bindCard(c.param(field));
        if (card == null) {
            throw new Rejection("validation.acct.notbound", "该卡不是您的绑定卡");
        }
        return card;
    }

    /** The e-account, which the field must name. */
    private static BackendStore.Account eAccount(Call c, String field) throws Rejection {
        BackendStore.Account acct = AccountEndpoints.eAccount(c);
        if (!acct.number().equals(c.param(field))) {
            throw new Rejection("validation.acct.notmatch", "账号与登录用户不符");
        }
        return acct;
    }

    /** Amount: present, a number above 0. */
    private static BigDecimal amount(Call c) throws Rejection {
        BigDecimal v;
        try {
            v = BackendStore.amount(c.required("Amount", "请输入金额"));
        } catch (NumberFormatException e) {
            throw new Rejection("validation.amount.invalid", "金额格式有误");
        }
        if (v.signum() <= 0) {
            throw new Rejection("validation.amount.invalid", "金额须大于0");
        }
        return v;
    }

    /** Adds a record of the e-account (newest first), dated today; flag "C" credit, "D" debit. */
    private static void record(BackendStore.User u, BackendStore.Account acct, BackendStore.Account card, String flag,
            BigDecimal amount, String memo) {
        String amt = BackendStore.money(amount);
        JSONObject r = new JSONObject();
        Json.put(r, "TransDate", LocalDate.now().toString());
        Json.put(r, "MemoNo", "C".equals(flag) ? "TR01" : "WD01");
        Json.put(r, "Memo", memo);
        Json.put(r, "FlagCD", flag);
        Json.put(r, "TransAmtC", "C".equals(flag) ? amt : "0.00");
        Json.put(r, "TransAmtD", "D".equals(flag) ? amt : "0.00");
        Json.put(r, "TransAmt", amt);
        Json.put(r, "Brc", acct.fields.optString("DeptId", ""));
        Json.put(r, "Bal", BackendStore.money(acct.balance));
        Json.put(r, "SerSeqNo", LocalDate.now().toString().replace("-", "") + Session.randomDigits(6));
        Json.put(r, "TransDes", "C".equals(flag) ? "绑定卡转入" : "转出至绑定卡");
        Json.put(r, "AcctNoA2", card.number());
        Json.put(r, "AcctNameA2", card.fields.optString("AcName", ""));
        Json.put(r, "BankNameA2", card.fields.optString("BankName", ""));
        u.records.add(0, r);
    }

    /** PayTransfer.do – PayerAcNo (a bound card), PayeeAcNo (the e-account), Amount: within the card's balance. */
    JSONObject payTransfer(Call c) throws Rejection {
        BackendStore.Account card = boundCard(c, "PayerAcNo");
        BackendStore.Account acct = eAccount(c, "PayeeAcNo");
        BigDecimal amount = amount(c);
        if (amount.compareTo(card.balance) > 0) {
            throw new Rejection("validation.balance.notenough", "银行卡余额不足");
        }
        card.balance = card.balance.subtract(amount);
        acct.balance = acct.balance.add(amount);
        record(c.user(), acct, card, "C", amount, "转入");
        return c.ok();
    }

    /** Withdraw.do – PayerAcNo (the e-account), PayeeAcNo (a bound card), Amount within Availbal, TrsPassword. */
    JSONObject withdraw(Call c) throws Rejection {
        BackendStore.Account acct = eAccount(c, "PayerAcNo");
        BackendStore.Account card = boundCard(c, "PayeeAcNo");
        BigDecimal amount = amount(c);
        c.requirePassword("TrsPassword", "请输入交易密码");
        if (amount.compareTo(acct.balance) > 0) {
            throw new Rejection("validation.balance.notenough", "电子账户余额不足");
        }
        acct.balance = acct.balance.subtract(amount);
        card.balance = card.balance.add(amount);
        record(c.user(), acct, card, "D", amount, "转出");
        return c.ok();
    }

    /**
     * EAcTrsDetailQry.do – currentIndex (offset), BeginDate, EndDate (yyyy-MM-dd). Reply recordNumber
     * (records in the range) and List (up to 10 from the offset, newest first).
     */
    JSONObject eAcTrsDetailQry(Call c) throws Rejection {
        AccountEndpoints.eAccount(c);
        String begin = c.required("BeginDate", "请选择起始日期").replace("-", "");
        String end = c.required("EndDate", "请选择结束日期").replace("-", "");
        int from;
        try {
            from = Math.max(0, Integer.parseInt(c.param("currentIndex").trim()));
        } catch (NumberFormatException e) {
            from = 0;
        }
        List<JSONObject> inRange = new ArrayList<>();
        for (JSONObject r : c.user().records) {
            String day = r.optString("TransDate", "").replace("-", "");
            if (day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) {
                inRange.add(r);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(inRange.size(), from + PAGE); i++) {
            list.put(Json.copy(inRange.get(i)));
        }
        JSONObject out = c.ok();
        Json.put(out, "recordNumber", String.valueOf(inRange.size()));
        Json.put(out, "List", list);
        return out;
    }

    /**
     * RelaAcctDel.do – DelAcNo (a bound card), AcNo and Salt (the e-account), TrsPassword. Refused
     * unless RelaAcctUpdCheck.do would answer AuthFlag "NO" (the e-account's balance is 0).
     */
    JSONObject relaAcctDel(Call c) throws Rejection {
        BackendStore.Account card = boundCard(c, "DelAcNo");
        BackendStore.Account acct = eAccount(c, "AcNo");
        eAccount(c, "Salt");
        c.requirePassword("TrsPassword", "请输入交易密码");
        if (acct.balance.signum() != 0) {
            throw new Rejection("validation.acct.unbind", "产品全部解约且电子账户余额为0方可解绑银行卡");
        }
        c.user().bindCards.remove(card);
        return c.ok();
    }
}
