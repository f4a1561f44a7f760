package com.melvitix.whsmzx.stub;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the transit-card plugin app (a device app that does the card's NFC I/O): it answers
 * the intents com.whnfc.android.whtfrs.action.READ / TEST / QUERY / RECHARGE that the app starts
 * for a result, as that app would, from a stand-in card held to the phone and the backend
 * stand-in's orders and signatures (WhtEndpoints). The start command and the tests hand its result
 * back with answer(activity). Cards: the "cards" of the seed's "wht" object (printNo, cardNo,
 * balance in fen, records "yyyyMMddHHmmss,±fen", newest first); the first one lies on the phone.
 * Setting whsmzx.cardCanLoad=false: this phone can not load (TEST fails).
 *
 * <p>Answers: READ → status 9000, printNo, cardNo, balance, records (hex, 23 bytes each: number,
 * 3 bytes, amount, type 2 = load / 6 = spend, terminal, BCD time); no card → cancelled. TEST (pUid,
 * pSign) → 9000 when pSign is pUid's signature and the phone can load. QUERY → 9000,
 * rechargeOrders "recordId,orderNo,printNo,amount,status" of the card's orders in state 2 or 4.
 * RECHARGE (printNo, rechargeAmount, rechargeOrderNo, pSign) → checks them against the order and
 * its signature, loads, adds a record: 9000, printNo, preBalance, postBalance. Failures: another
 * status and memo (card taken away: the order stays "2"; write error: it becomes "4").
 */
public final class CardPlugin {

    public static final String ACTION = "com.whnfc.android.whtfrs.action.";
    public static final int OK = 9000;

    /** A card: its numbers, balance (fen) and records (hex, newest first). */
    public static final class Card {
        public final String printNo;
        public final String cardNo;
        public int balance;
        public final List<String> records = new ArrayList<>();

        Card(JSONObject seed) {
            printNo = seed.optString("printNo");
            cardNo = seed.optString("cardNo");
            balance = seed.optInt("balance");
            JSONArray rs = Json.array(seed, "records");
            for (int i = 0; i < rs.length(); i++) {
                String[] r = rs.optString(i).split(",");
                records.add(record(i + 1, Integer.parseInt(r[1]), r[0]));
            }
        }

        String record(int no, int fen, String time) {
            return String.format("%04X000000%08X%02X%s%s", no, Math.abs(fen), fen > 0 ? 2 : 6,
                    cardNo.substring(cardNo.length() - 12), time);
        }
    }

    private final WhtEndpoints server;
    public final List<Card> cards = new ArrayList<>();
    /** The card on the phone, null when none is. */
    public Card present;
    /** Set: the next load fails writing the card. */
    public boolean writeError;

    public CardPlugin(BackendServer server) {
        this.server = WhtEndpoints.of(server);
        JSONArray cs = Json.array(this.server.data, "cards");
        for (int i = 0; i < cs.length(); i++) {
            cards.add(new Card(Json.objectAt(cs, i)));
        }
        present = cards.isEmpty() ? null : cards.get(0);
    }

    /**
     * Answers the plugin request that the app started last, as the plugin app returns its result to
     * that activity; false when the last request for a result is not the plugin's.
     */
    public boolean answer(Activity activity) {
        ShadowActivity.IntentForResult r = shadowOf(activity).peekNextStartedActivityForResult();
        if (r == null || r.intent.getAction() == null || !r.intent.getAction().startsWith(ACTION)) {
            return false;
        }
        shadowOf(activity).getNextStartedActivityForResult();
        if (shadowOf(activity).peekNextStartedActivity() == r.intent) {
            shadowOf(activity).getNextStartedActivity();
        }
        Intent data = answer(r.intent);
        shadowOf(activity).receiveResult(r.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        return true;
    }

    /** The plugin's result for a request, or null when it is cancelled. */
    public Intent answer(Intent request) {
        String action = request.getAction().substring(ACTION.length());
        Intent out = new Intent();
        synchronized (server.server.store()) {
            if (action.equals("READ")) {
                if (present == null) {
                    return null;
                }
                out.putExtra("printNo", present.printNo).putExtra("cardNo", present.cardNo)
                        .putExtra("balance", present.balance).putExtra("records", present.records.toArray(new String[0]));
                return out.putExtra("status", OK);
            }
            String pUid = request.getStringExtra("pUid");
            String pSign = request.getStringExtra("pSign");
            if (!"8001".equals(request.getStringExtra("pCode"))) {
                return fail(out, 6101, "商户代码有误");
            }
            if (action.equals("TEST")) {
                boolean can = !"false".equals(BackendServer.setting("whsmzx.cardCanLoad", "true"));
                return out.putExtra("status", server.sign(pUid).equals(pSign) && can ? OK : 6102);
            }
            if (action.equals("QUERY")) {
                if (!server.sign(pUid).equals(pSign)) {
                    return fail(out, 6103, "签名验证失败");
                }
                if (present == null) {
                    return fail(out, 6104, "未检测到武汉通卡，请重新贴卡");
                }
                List<String> lines = new ArrayList<>();
                for (JSONObject o : server.orders) {
                    String s = o.optString("status");
                    if (o.optString("printNo").equals(present.printNo) && (s.equals("2") || s.equals("4"))) {
                        lines.add(o.optString("recordId") + "," + o.optString("RechargeOrderNo") + ","
                                + o.optString("printNo") + "," + o.optString("Amount") + "," + s);
                    }
                }
                return out.putExtra("status", OK).putExtra("rechargeOrders", lines.toArray(new String[0]));
            }
            return recharge(request, out, pUid, pSign);
        }
    }

    private Intent recharge(Intent request, Intent out, String pUid, String pSign) {
        JSONObject o = server.order(request.getStringExtra("rechargeOrderNo"));
        int amount = request.getIntExtra("rechargeAmount", 0);
        if (o == null || !"2".equals(o.optString("status")) || !o.optString("printNo").equals(request.getStringExtra("printNo"))
                || !o.optString("Amount").equals(String.valueOf(amount)) || !server.loadSign(pUid, o).equals(pSign)) {
            return fail(out, 6103, "圈存订单校验失败");
        }
        if (present == null || !present.printNo.equals(o.optString("printNo"))) {
            return fail(out, 6104, "未检测到武汉通卡，请重新贴卡");
        }
        if (writeError) {
            writeError = false;
            Json.put(o, "status", "4");
            return fail(out, 6105, "写卡失败，请联系客服");
        }
        int pre = present.balance;
        present.balance += amount;
        present.records.add(0, present.record(present.records.size() + 1, amount,
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
        Json.put(o, "status", "3");
        return out.putExtra("status", OK).putExtra("printNo", present.printNo)
                .putExtra("preBalance", pre).putExtra("postBalance", present.balance);
    }

    private static Intent fail(Intent out, int status, String memo) {
        return out.putExtra("status", status).putExtra("memo", memo);
    }
}
