package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the backend stand-in: the transit card (武汉通) top-up. Signings of a card's print number
 * (AliPayAcNo) to a paying account, the discount quota per amount, and recharge orders: paid and
 * not loaded ("2"), load error ("4"), loaded ("3"), refunded ("6"). The signatures handed to the
 * card plugin are HMAC-SHA256 (Base64) with the seed's signKey; the card plugin stand-in
 * (CardPlugin) checks them and loads orders through this class. pUid is "HKB" + CifNo. Data: the
 * "wht" object of backend-seed.json.
 */
public final class WhtEndpoints {

    private static final Map<BackendServer, WhtEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    final BackendServer server;
    /** The seed's "wht" object; its favorable.quota changes as discounts are used. */
    public final JSONObject data;
    final List<JSONObject> signings = new ArrayList<>();
    /** The recharge orders, oldest first. */
    public final List<JSONObject> orders = new ArrayList<>();
    private int seq;

    private WhtEndpoints(BackendServer server, JSONObject data) {
        this.server = server;
        this.data = data;
        for (String k : new String[] {"signings", "orders"}) {
            JSONArray a = Json.array(data, k);
            for (int i = 0; i < a.length(); i++) {
                (k.equals("orders") ? orders : signings).add(Json.copy(Json.objectAt(a, i)));
            }
        }
    }

    static void register(BackendServer server, JSONObject seed) {
        JSONObject wht = seed.optJSONObject("wht");
        WhtEndpoints e = new WhtEndpoints(server, wht == null ? new JSONObject() : wht);
        BY_SERVER.put(server, e);
        server.route("PublicWHTGetSign.do", Access.PUBLIC, e::publicGetSign);
        server.route("WHTAcctSignQry.do", Access.LOGIN, e::signQry);
        server.route("WHTSignInfoQry.do", Access.PUBLIC, e::signQry);
        server.route("PublicGetPromotionCon.do", Access.PUBLIC, c -> Json.put(c.ok(), "Content", e.data.optString("promotion")));
        server.route("PublicGetFavorable.do", Access.PUBLIC, e::favorable);
        server.route("WHTAcctPayConfirm.do", Access.LOGIN, e::payConfirm);
        server.route("PublicWHTAcctPayConfirm.do", Access.PUBLIC, e::payConfirm);
        server.route("WHTAcctPay.do", Access.LOGIN_TOKEN, e::pay);
        server.route("PublicWHTAcctPay.do", Access.PUBLIC, e::pay);
        server.route("WHTGetSign.do", Access.PUBLIC, e::getSign);
        server.route("WHTAcctReturn.do", Access.LOGIN_TOKEN, e::acctReturn);
        server.route("PublicWHTAcctReturn.do", Access.PUBLIC, e::acctReturn);
        server.route("ListUsersByMobile.do", Access.PUBLIC, e::listUsersByMobile);
    }

    /** This server's top-up state (for the card plugin stand-in). */
    public static WhtEndpoints of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    /** The signature of a text, as the card company checks it. */
    public String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(data.optString("signKey", "wht").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** What WHTGetSign.do signs for one load. */
    public String loadSign(String pUid, JSONObject order) {
        return sign(pUid + "|" + order.optString("RechargeOrderNo") + "|" + order.optString("printNo") + "|"
                + order.optString("Amount"));
    }

    /** The order with this number, or null. */
    public JSONObject order(String orderNo) {
        for (JSONObject o : orders) {
            if (o.optString("RechargeOrderNo").equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    /** The customer that a pUid ("HKB" + CifNo) names. */
    BackendStore.User customer(String pUid) throws Rejection {
        BackendStore.User u = pUid.startsWith("HKB") ? server.store().findByCifNo(pUid.substring(3)) : null;
        if (u == null) {
            throw new Rejection("validation.puid.invalid", "客户信息有误");
        }
        return u;
    }

    /** The paying customer: the logged-in one (who must be pUid's), or the one pUid names. */
    private BackendStore.User payer(Call c) throws Rejection {
        BackendStore.User u = customer(c.required("pUid", "客户信息有误"));
        if (c.session.getLoginId() != null && !c.user().loginId().equals(u.loginId())) {
            throw new Rejection("validation.cif.notmatch", "客户号与登录用户不符");
        }
        return u;
    }

    /** PublicWHTGetSign.do – pUid. Reply signature (of pUid, for the plugin's TEST and QUERY), pUid. */
    JSONObject publicGetSign(Call c) throws Rejection {
        String pUid = c.required("pUid", "客户信息有误");
        customer(pUid);
        return Json.put(Json.put(c.ok(), "signature", sign(pUid)), "pUid", pUid);
    }

    /**
     * WHTAcctSignQry.do (logged in) / WHTSignInfoQry.do – WhtCardNo (print number), CifNo. Reply List:
     * the customer's signings [{AliPayAcNo, AcctNo, SignNo}], empty when none.
     */
    JSONObject signQry(Call c) throws Rejection {
        BackendStore.User u = customer("HKB" + c.required("CifNo", "客户信息有误"));
        if (c.session.getLoginId() != null && !c.user().cifNo().equals(u.cifNo())) {
            throw new Rejection("validation.cif.notmatch", "客户号与登录用户不符");
        }
        JSONArray list = new JSONArray();
        for (JSONObject s : signings) {
            if (s.optString("CifNo").equals(u.cifNo())) {
                JSONObject o = Json.copy(s);
                o.remove("CifNo");
                list.put(o);
            }
        }
        return Json.put(c.ok(), "List", list);
    }

    private JSONObject quota() {
        JSONObject f = data.optJSONObject("favorable");
        JSONObject q = f == null ? null : f.optJSONObject("quota");
        return q == null ? new JSONObject() : q;
    }

    private static int fen(Call c) throws Rejection {
        try {
            int v = Integer.parseInt(c.required("Amount", "请选择充值金额"));
            if (v > 0) {
                return v;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Rejection("validation.amount.invalid", "充值金额有误");
    }

    /** The amount to pay (fen) for a top-up of amount fen: less the discount while its quota lasts. */
    private int real(int amount, boolean discounted) {
        return discounted ? amount - data.optJSONObject("favorable").optInt("off") : amount;
    }

    /** PublicGetFavorable.do – SignId, Amount (fen), CifNo. Reply AmountReal (fen), IsFavorable ("1" while quota lasts). */
    JSONObject favorable(Call c) throws Rejection {
        int amount = fen(c);
        boolean yes = quota().optInt(String.valueOf(amount)) > 0;
        return Json.put(Json.put(c.ok(), "AmountReal", String.valueOf(real(amount, yes))), "IsFavorable", yes ? "1" : "0");
    }

    /** The customer's signing SignNo of this print number. */
    private JSONObject signing(BackendStore.User u, String signNo, String printNo) throws Rejection {
        for (JSONObject s : signings) {
            if (s.optString("SignNo").equals(signNo) && s.optString("CifNo").equals(u.cifNo())
                    && s.optString("AliPayAcNo").equals(printNo)) {
                return s;
            }
        }
        throw new Rejection("validation.sign.invalid", "该武汉通卡未签约");
    }

    /**
     * (Public)WHTAcctPayConfirm.do – SignId (empty: the card is signed now to the customer's first bound
     * card), WhtCardNo, WhtCardNo2 (print number), Amount, pUid. Reply SignId, PayerAvail, __ProductId,
     * PayerAcNo. The session keeps the customer, for the SMS code of a logged-out payment.
     */
    JSONObject payConfirm(Call c) throws Rejection {
        BackendStore.User u = payer(c);
        fen(c);
        String printNo = c.required("WhtCardNo2", "请先贴卡");
        JSONObject s;
        if (c.param("SignId").isEmpty()) {
            if (u.bindCards.isEmpty()) {
                throw new Rejection("validation.bindcard.none", "您尚未绑定银行卡");
            }
            s = new JSONObject();
            Json.put(s, "AliPayAcNo", printNo);
            Json.put(s, "AcctNo", u.bindCards.get(0).number());
            Json.put(s, "SignNo", "WS" + u.cifNo() + (signings.size() + 1));
            Json.put(s, "CifNo", u.cifNo());
            signings.add(s);
        } else {
            s = signing(u, c.param("SignId"), printNo);
        }
        BackendStore.Account acct = account(u, s);
        c.session.whtPayer = u.loginId();
        JSONObject out = Json.put(c.ok(), "SignId", s.optString("SignNo"));
        Json.put(out, "PayerAvail", BackendStore.money(acct.balance));
        Json.put(out, "__ProductId", "WHTAcctPay");
        return Json.put(out, "PayerAcNo", acct.number());
    }

    private static BackendStore.Account account(BackendStore.User u, JSONObject signing) throws Rejection {
        BackendStore.Account a = u.bindCard(signing.optString("AcctNo"));
        if (a == null) {
            throw new Rejection("validation.acct.invalid", "签约账户不可用");
        }
        return a;
    }

    /**
     * (Public)WHTAcctPay.do – Amount (fen), pUid, WhtCardNo, WhtCardNo2, SignId, IsFavorable,
     * RecommenderMobilePhone, _tokenName, _pTokenName (SMS code), TrsPassword. Debits the signed
     * account (less the discount when IsFavorable and the amount's quota lasts) and makes an order in
     * state "2". Refusals: validation.part.no.favorable (this amount's quota is gone, others' not),
     * validation.no.favorable (all gone). Reply RechargeOrderNo.
     */
    JSONObject pay(Call c) throws Rejection {
        if (c.session.getLoginId() == null) {
            c.required("_tokenName", "交易已提交或已过期，请重新进入后再试");
        }
        BackendStore.User u = payer(c);
        if (c.session.getLoginId() == null && !u.loginId().equals(c.session.whtPayer)) {
            throw new Rejection("validation.confirm.none", "请重新确认支付信息");
        }
        int amount = fen(c);
        String printNo = c.required("WhtCardNo2", "请先贴卡");
        BackendStore.Account acct = account(u, signing(u, c.param("SignId"), printNo));
        c.requireSmsCode(u.phone(), false);
        String[] pw = c.required("TrsPassword", "请输入交易密码").split("\\|");
        if (pw.length != 2 || !validBlock(pw[1])) {
            throw new Rejection("validation.password.invalid", "交易密码有误，请重新输入");
        }
        String recommender = c.param("RecommenderMobilePhone");
        if (!recommender.isEmpty() && recommender.length() != 6 && recommender.length() != 11) {
            throw new Rejection("validation.recommender.invalid", "请输入推荐人的6位工号或11位手机号");
        }
        boolean discounted = !c.param("IsFavorable").isEmpty() && !"0".equals(c.param("IsFavorable"));
        JSONObject quota = quota();
        if (discounted && quota.optInt(String.valueOf(amount)) <= 0) {
            for (java.util.Iterator<String> k = quota.keys(); k.hasNext(); ) {
                if (quota.optInt(k.next()) > 0) {
                    throw new Rejection("validation.part.no.favorable", "优惠名额已抢完");
                }
            }
            throw new Rejection("validation.no.favorable", "优惠名额已满");
        }
        BigDecimal paid = new BigDecimal(real(amount, discounted)).movePointLeft(2);
        if (acct.balance.compareTo(paid) < 0) {
            throw new Rejection("validation.balance.insufficient", "账户余额不足");
        }
        c.requireSmsCode(u.phone(), true);
        if (discounted) {
            Json.put(quota, String.valueOf(amount), quota.optInt(String.valueOf(amount)) - 1);
        }
        acct.balance = acct.balance.subtract(paid);
        JSONObject o = new JSONObject();
        Json.put(o, "RechargeOrderNo", "WR" + c.now + (++seq));
        Json.put(o, "recordId", String.valueOf(orders.size() + 1));
        Json.put(o, "CifNo", u.cifNo());
        Json.put(o, "printNo", printNo);
        Json.put(o, "cardNo", c.param("WhtCardNo"));
        Json.put(o, "Amount", String.valueOf(amount));
        Json.put(o, "paid", BackendStore.money(paid));
        Json.put(o, "AcctNo", acct.number());
        Json.put(o, "recommender", recommender);
        Json.put(o, "status", "2");
        orders.add(o);
        return Json.put(c.ok(), "RechargeOrderNo", o.optString("RechargeOrderNo"));
    }

    /** One RSA block of the bank's key (1024 bits), Base64: the password as the middleware sends it. */
    private static boolean validBlock(String cipher) {
        try {
            return Base64.getDecoder().decode(cipher).length == 128;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The customer's order in state "2" of this card (print or card number). */
    private JSONObject pending(String pUid, String orderNo, String card) throws Rejection {
        BackendStore.User u = customer(pUid);
        JSONObject o = order(orderNo);
        if (o == null || !o.optString("CifNo").equals(u.cifNo())
                || !(card.equals(o.optString("printNo")) || card.equals(o.optString("cardNo")))) {
            throw new Rejection("validation.order.invalid", "充值订单不存在");
        }
        if (!"2".equals(o.optString("status"))) {
            throw new Rejection("validation.order.state", "该订单不能圈存或退款");
        }
        return o;
    }

    /**
     * WHTGetSign.do – pUid, RechargeOrderNo, WhtCardNo (card or print number), Amount (fen). The order
     * must wait for its load. Reply signature, pUid, Amount, RechargeOrderNo, WhtCardNo (print number).
     */
    JSONObject getSign(Call c) throws Rejection {
        String pUid = c.required("pUid", "客户信息有误");
        JSONObject o = pending(pUid, c.param("RechargeOrderNo"), c.param("WhtCardNo"));
        if (!o.optString("Amount").equals(c.param("Amount"))) {
            throw new Rejection("validation.amount.invalid", "充值金额与订单不符");
        }
        JSONObject out = Json.put(c.ok(), "signature", loadSign(pUid, o));
        Json.put(out, "pUid", pUid);
        Json.put(out, "Amount", o.optString("Amount"));
        Json.put(out, "RechargeOrderNo", o.optString("RechargeOrderNo"));
        return Json.put(out, "WhtCardNo", o.optString("printNo"));
    }

    /** (Public)WHTAcctReturn.do – WhtCardNo, pUid, WhtRechargeId, _tokenName. Refunds an order in state "2". */
    JSONObject acctReturn(Call c) throws Rejection {
        c.required("_tokenName", "交易已提交或已过期，请重新进入后再试");
        BackendStore.User u = payer(c);
        JSONObject o = pending(c.param("pUid"), c.param("WhtRechargeId"), c.param("WhtCardNo"));
        BackendStore.Account a = u.bindCard(o.optString("AcctNo"));
        if (a != null) {
            a.balance = a.balance.add(BackendStore.amount(o.optString("paid")));
        }
        Json.put(o, "status", "6");
        return c.ok();
    }

    /** ListUsersByMobile.do – RecommenderMobilePhone. Reply IsMore ("1" = over 10 users), List [{CifSeq, CifName}]. */
    JSONObject listUsersByMobile(Call c) throws Rejection {
        String phone = c.required("RecommenderMobilePhone", "请输入推荐人手机号");
        JSONArray list = new JSONArray();
        for (BackendStore.User x : server.store().users()) {
            if (x.phone().equals(phone)) {
                list.put(Json.put(Json.put(new JSONObject(), "CifSeq", x.profile.optString("CifSeq")),
                        "CifName", x.profile.optString("CifName")));
            }
        }
        return Json.put(Json.put(c.ok(), "IsMore", list.length() > 10 ? "1" : "0"), "List", list);
    }
}
