package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the backend stand-in: payments from the e-account. The top-up amounts, the payee book,
 * the payees' accounts (phones, digital TV, road tolls: "payment" in backend-seed.json; water,
 * electricity, broadband and fixed-line bills: home.utilityBills with their AgentNo), the amount
 * due, paying it and the payment records.
 */
final class PaymentEndpoints {

    private static final List<String> PHONES = Arrays.asList("01", "02", "11");
    private static final List<String> BILLS = Arrays.asList("03", "04", "12", "13");

    private final BackendStore store;
    private final JSONObject data;
    private final JSONObject bills;

    private PaymentEndpoints(BackendStore store, JSONObject data, JSONObject bills) {
        this.store = store;
        this.data = data;
        this.bills = bills;
    }

    static void register(BackendServer server, JSONObject seed) {
        JSONObject home = seed.optJSONObject("home");
        JSONObject bills = home == null ? null : home.optJSONObject("utilityBills");
        JSONObject data = seed.optJSONObject("payment");
        PaymentEndpoints e = new PaymentEndpoints(server.store(), data == null ? new JSONObject() : data,
                bills == null ? new JSONObject() : bills);
        // seeded records carry DaysAgo, so that they stay recent
        JSONObject records = e.data.optJSONObject("records");
        for (Iterator<String> it = records == null ? null : records.keys(); it != null && it.hasNext(); ) {
            JSONArray list = Json.array(records, it.next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject r = Json.objectAt(list, i);
                if (r.has("DaysAgo")) {
                    Json.put(r, "TransDate", time(System.currentTimeMillis() - r.optLong("DaysAgo") * 86400000L));
                    r.remove("DaysAgo");
                }
            }
        }
        server.route("MobilePayPromotionQry.do", Access.LOGIN, e::promotions);
        server.route("PAgentManageQry.do", Access.LOGIN, e::payees);
        server.route("AgentPayQry.do", Access.LOGIN, e::agentPayQry);
        server.route("AgentPayConfirm.do", Access.LOGIN, e::agentPayConfirm);
        server.route("AgentPay.do", Access.LOGIN_TOKEN, e::agentPay);
        server.route("PAgentDetailQry.do", Access.LOGIN, e::records);
    }

    /** MobilePayPromotionQry.do – List of {Amount, DiscountAmount}; refused when none are on offer. */
    JSONObject promotions(Call c) throws Rejection {
        JSONArray amounts = Json.array(data, "amounts");
        if (amounts.length() == 0) {
            throw new Rejection("validation.promotion.none", "暂无可充值的金额");
        }
        return Json.put(c.ok(), "List", amounts);
    }

    /** PAgentManageQry.do – AgentType (a code, or "A" for the phone types). List of {AgentType, AgentNo, PayeeName}. */
    JSONObject payees(Call c) throws Rejection {
        String type = c.param("AgentType");
        JSONArray out = new JSONArray();
        JSONArray book = userList(c, "payees");
        for (int i = 0; i < book.length(); i++) {
            JSONObject p = Json.objectAt(book, i);
            String t = p.optString("AgentType");
            if ("A".equals(type) ? PHONES.contains(t) : type.equals(t)) {
                out.put(p);
            }
        }
        return Json.put(c.ok(), "List", out);
    }

    /**
     * AgentPayQry.do – AgentNo, AgentType, CityCode; the bill detail also sends QueryType (TV: "1"
     * user number, else IC card or user number) and for tolls CifNo, OBUNo, CarNo and CarColor.
     * Reply: the account (AgentType, AgentNo, CifName, for tolls CarNo and the pay types offered)
     * with NeedPayAmt: the amount due (TV: the account's balance).
     */
    JSONObject agentPayQry(Call c) throws Rejection {
        JSONObject acct = account(c, true);
        JSONObject out = Json.copy(acct);
        Json.put(out, "CityCode", c.param("CityCode"));
        Json.put(out, "NeedPayAmt", BackendStore.money(due(acct)));
        return Json.put(out, "_RejCode", BackendServer.OK);
    }

    /** AgentPayConfirm.do – the AgentPayQry.do reply with Amount [and FineType]: checks payee and amount. */
    JSONObject agentPayConfirm(Call c) throws Rejection {
        check(c, account(c, false));
        return c.ok();
    }

    /**
     * AgentPay.do (one-time token) – as AgentPayConfirm.do, with _pTokenName (the SMS code sent to
     * the user's phone), TrsPassword and PayeeBookFlag. Debits the e-account, lowers the amount due,
     * writes a payment record and, with PayeeBookFlag "1", puts the payee first in the book.
     */
    JSONObject agentPay(Call c) throws Rejection {
        BackendStore.User u = c.user();
        c.requireSmsCode(u.phone(), false);
        c.required("TrsPassword", "请输入交易密码"); // opaque: no private key exists here
        JSONObject acct = account(c, false);
        BigDecimal amount = check(c, acct);
        BackendStore.Account eAcct = AccountEndpoints.eAccount(c);
        if (eAcct.balance.compareTo(amount) < 0) {
            throw new Rejection("validation.balance.notenough", "电子账户可用余额不足");
        }
        c.session.checkSmsCode(u.phone(), c.param("_pTokenName").trim(), true, c.now);
        eAcct.balance = eAcct.balance.subtract(amount);
        String type = acct.optString("AgentType");
        String fine = c.param("FineType");
        if (BILLS.contains(type)) {
            for (JSONObject b : bills(type, acct.optString("AgentNo"))) {
                Json.put(b, "Paid", true);
            }
        } else if ("09".equals(type) && "2".equals(fine)) {
            for (String k : new String[] {"NeedPayAmt", "OwnedAmount", "DelayedAmount"}) {
                Json.put(acct, k, "0.00");
            }
            Json.put(acct, "IsYearSupport", "1");
        } else if ("09".equals(type) && "3".equals(fine)) {
            add(acct, "NeedAmountTotal", amount.negate());
        } else if ("06".equals(type) || "09".equals(type)) {
            add(acct, "Balance", amount);
        } else {
            Json.put(acct, "NeedPayAmt", BackendStore.money(due(acct).subtract(amount).max(BigDecimal.ZERO)));
        }
        JSONObject r = new JSONObject();
        for (String k : new String[] {"AgentNo", "AgentType", "CifName"}) {
            Json.put(r, k.equals("CifName") ? "UserName" : k, acct.optString(k));
        }
        Json.put(r, "CityCode", c.param("CityCode"));
        Json.put(r, "Amount", BackendStore.money(amount));
        Json.put(r, "TransState", "0");
        Json.put(r, "ReturnMsg", PHONES.contains(type) ? "成功" : "交易成功");
        Json.put(r, "Remark", "2".equals(fine) ? "年优惠" : "3".equals(fine) ? "定额票" : "09".equals(type) ? "预存缴费" : "");
        Json.put(r, "TransDate", time(c.now));
        insertFirst(userList(c, "records"), r);
        if ("1".equals(c.param("PayeeBookFlag"))) {
            JSONArray book = userList(c, "payees");
            for (int i = book.length() - 1; i >= 0; i--) {
                JSONObject p = Json.objectAt(book, i);
                if (p.optString("AgentType").equals(type) && p.optString("AgentNo").equals(acct.optString("AgentNo"))) {
                    book.remove(i);
                }
            }
            JSONObject p = new JSONObject();
            Json.put(p, "AgentType", type);
            Json.put(p, "AgentNo", acct.optString("AgentNo"));
            Json.put(p, "PayeeName", acct.optString("CifName"));
            insertFirst(book, p);
        }
        return c.ok();
    }

    /**
     * PAgentDetailQry.do – PageFlag "N": AgentType and AgentNo, List of that payee's records.
     * PageFlag "Y": BeginDate, EndDate (yyyy-MM-dd) and currentIndex: List of the next 10 records in
     * the range from that offset, and recordNumber (all records in the range).
     */
    JSONObject records(Call c) throws Rejection {
        JSONArray all = userList(c, "records");
        JSONArray out = new JSONArray();
        boolean paged = "Y".equals(c.param("PageFlag"));
        String begin = c.param("BeginDate");
        String end = c.param("EndDate");
        if (paged && (!begin.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}"))) {
            throw new Rejection("validation.date.invalid", "请选择查询日期");
        }
        if (paged && begin.compareTo(end) > 0) {
            throw new Rejection("validation.date.invalid", "起始日期不能晚于结束日期");
        }
        int from = paged ? Math.max(0, parseInt(c.param("currentIndex"))) : 0;
        int count = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = Json.objectAt(all, i);
            String day = r.optString("TransDate").substring(0, 10);
            boolean match = paged ? day.compareTo(begin) >= 0 && day.compareTo(end) <= 0
                    : r.optString("AgentType").equals(c.param("AgentType")) && r.optString("AgentNo").equals(c.param("AgentNo"));
            if (match && count++ >= from && (!paged || out.length() < 10)) {
                out.put(r);
            }
        }
        JSONObject reply = Json.put(c.ok(), "List", out);
        return paged ? Json.put(reply, "recordNumber", count) : reply;
    }

    // ---------------------------------------------------------------- accounts

    /**
     * The account that a request names. A query finds TV accounts also by IC card number and toll
     * accounts by customer number, OBU, or plate and colour; confirm and pay send back the
     * account's own AgentNo. For bill types it is a view over the payee's bills.
     */
    private JSONObject account(Call c, boolean query) throws Rejection {
        String type = c.required("AgentType", "缴费类型不能为空");
        String no = c.param("AgentNo").trim();
        if (BILLS.contains(type)) {
            List<JSONObject> found = bills(type, no);
            if (!found.isEmpty()) {
                JSONObject view = new JSONObject();
                Json.put(view, "AgentType", type);
                Json.put(view, "AgentNo", no);
                Json.put(view, "CifName", found.get(0).optString("CifName"));
                BigDecimal sum = BigDecimal.ZERO;
                for (JSONObject b : found) {
                    sum = b.optBoolean("Paid") ? sum : sum.add(BackendStore.amount(b.optString("Amount")));
                }
                return Json.put(view, "NeedPayAmt", BackendStore.money(sum));
            }
        }
        String cif = c.param("CifNo").trim();
        String obu = c.param("OBUNo").trim();
        String car = c.param("CarNo").trim();
        JSONArray accounts = Json.array(data, "accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = Json.objectAt(accounts, i);
            if (!a.optString("AgentType").equals(type)) {
                continue;
            }
            boolean match = a.optString("AgentNo").equals(no);
            if (query && "06".equals(type) && !"1".equals(c.param("QueryType"))) {
                match |= a.optString("CardNo").equals(no);
            } else if (query && "09".equals(type)) {
                match = !cif.isEmpty() ? a.optString("AgentNo").equals(cif)
                        : !obu.isEmpty() ? a.optString("OBUNo").equals(obu)
                        : !car.isEmpty() ? a.optString("CarNo").equals(car) && a.optString("CarColor").equals(c.param("CarColor"))
                        : match;
            }
            if (match) {
                return a;
            }
        }
        throw new Rejection("validation.agent.notexist", "未查询到该缴费号码的账户信息");
    }

    /** The bills of a payee among all customers' (home.utilityBills), each given its owner's CifName. */
    private List<JSONObject> bills(String type, String no) {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (Iterator<String> it = bills.keys(); it.hasNext(); ) {
            String owner = it.next();
            JSONArray list = Json.array(bills, owner);
            for (int i = 0; i < list.length(); i++) {
                JSONObject b = Json.objectAt(list, i);
                if (b.optString("AgentType").equals(type) && b.optString("AgentNo").equals(no) && !no.isEmpty()) {
                    BackendStore.User u = store.user(owner);
                    out.add(Json.put(b, "CifName", u == null ? "" : u.profile.optString("CifName")));
                }
            }
        }
        return out;
    }

    private static BigDecimal due(JSONObject acct) {
        return BackendStore.amount(acct.optString("06".equals(acct.optString("AgentType")) ? "Balance" : "NeedPayAmt"));
    }

    /**
     * Checks Amount (> 0; not below the amount due for top-ups of type 11 and for bills) and, for
     * tolls, FineType: one the account offers ("0" 预存缴费, "2" 年优惠 for exactly the amount due,
     * "3" 定额票 up to the tickets' total).
     */
    private static BigDecimal check(Call c, JSONObject acct) throws Rejection {
        BigDecimal amount;
        try {
            amount = BackendStore.amount(c.param("Amount"));
        } catch (NumberFormatException e) {
            throw new Rejection("validation.amount.invalid", "缴费金额格式有误");
        }
        String type = acct.optString("AgentType");
        if (amount.signum() <= 0) {
            throw new Rejection("validation.amount.invalid", "缴费金额必须大于0");
        }
        if (("11".equals(type) || BILLS.contains(type)) && amount.compareTo(due(acct)) < 0) {
            throw new Rejection("validation.amount.less", "缴费金额不能小于应缴金额");
        }
        if ("09".equals(type)) {
            String fine = c.param("FineType").isEmpty() ? "0" : c.param("FineType");
            int k = Arrays.asList("0", "", "2", "3").indexOf(fine);
            String flag = k < 0 || k == 1 ? "" : new String[] {"IsPrePay", "", "IsYearSupport", "IsFixBill"}[k];
            if (flag.isEmpty() || !"0".equals(acct.optString(flag))) {
                throw new Rejection("validation.finetype.invalid", "该账户不支持此缴费方式");
            }
            if ("2".equals(fine) && amount.compareTo(due(acct)) != 0
                    || "3".equals(fine) && amount.compareTo(BackendStore.amount(acct.optString("NeedAmountTotal"))) > 0) {
                throw new Rejection("validation.amount.invalid", "缴费金额与所选缴费方式不符");
            }
        }
        return amount;
    }

    private static void add(JSONObject acct, String key, BigDecimal amount) {
        Json.put(acct, key, BackendStore.money(BackendStore.amount(acct.optString(key)).add(amount)));
    }

    /** The logged-in user's list under a key of the "payment" data (payees, records), made when missing. */
    private JSONArray userList(Call c, String key) throws Rejection {
        String user = c.user().loginId();
        JSONObject byUser = data.optJSONObject(key);
        if (byUser == null) {
            Json.put(data, key, byUser = new JSONObject());
        }
        if (byUser.optJSONArray(user) == null) {
            Json.put(byUser, user, new JSONArray());
        }
        return byUser.optJSONArray(user);
    }

    private static void insertFirst(JSONArray list, JSONObject item) {
        try {
            for (int i = list.length(); i > 0; i--) {
                list.put(i, list.opt(i - 1));
            }
            list.put(0, item);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
