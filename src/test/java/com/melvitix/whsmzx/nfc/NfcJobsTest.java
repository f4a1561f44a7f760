/*
 * Follows the transit-card flows from a MainActivity started as a returning user. The menu item
 * with id 25 passes through the login gate to NFCStart, whose card-plugin requests are
 * startActivityForResult intents with CardPlugin.ACTION-prefixed actions (READ, TEST, QUERY,
 * RECHARGE) that CardPlugin answers. WhtEndpoints keeps the orders and serves the promotion and
 * quota data; the server's store holds the payer account, whose balance shows each debit and
 * refund. plugin.present picks the card on the reader, or null for none. openCardScreen, readCard
 * and openPay must run in that order, and a test changing whsmzx.cardCanLoad relies on tearDown to
 * clear it.
 */
package com.melvitix.whsmzx.nfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.fragment.CommonFragment;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;
import com.melvitix.whsmzx.stub.BackendStore;
import com.melvitix.whsmzx.stub.CardPlugin;
import com.melvitix.whsmzx.stub.WhtEndpoints;
import com.melvitix.whsmzx.wht.WhtDetailActivity;
import com.melvitix.whsmzx.wht.WhtPay;
import com.melvitix.whsmzx.wht.WhtResultActivity;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The transit-card flows, each from the app's start: menu 武汉通 behind the login and bind gate. */
@RunWith(RobolectricTestRunner.class)
public class NfcJobsTest {

    private BackendServer server;
    private WhtEndpoints wht;
    private CardPlugin plugin;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = new BackendServer(BackendServer.portSetting()).start();
        Platform.baseUrl = server.getBaseUrl();
        // The card endpoints are bound to this test's server, so the orders and data they keep
        // start fresh for each test.
        wht = WhtEndpoints.of(server);
        // The plugin is built on the same server, so a card it loads and the orders the server
        // records belong together.
        plugin = new CardPlugin(server);
        main = AppDriver.startReturningUser();
    }

    @After
    public void stopServer() {
        AppDriver.finishRequests();
        System.clearProperty("whsmzx.cardCanLoad");
        server.stop();
    }

    /** Taps 武汉通 on the life tab, logs in at the gate and opens the card screen; its plugin check offers the download. */
    private NFCStart openCardScreen() {
        main.findViewById(R.id.ll_myacc).performClick();
        // Only the menu item with id 25 is clicked; null items are skipped before the cast to
        // MenuItem.
        GridView grid = (GridView) CommonFragment.newInstance(null).getView().findViewById(R.id.common_gridView);
        for (int p = 0; p < grid.getCount(); p++) {
            if (grid.getAdapter().getItem(p) != null && ((MenuItem) grid.getAdapter().getItem(p)).getId() == 25) {
                grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
            }
        }
        Intent login = next();
        // A returning user is not yet logged in, so the tile opens LoginActivity first.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        AppDriver.logIn(AppDriver.launch(login), "zhangsan");
        return (NFCStart) AppDriver.launch(next());
    }

    /** The card screen with the first card read (the download offer left with back). */
    private NFCStart readCard() {
        NFCStart nfc = openCardScreen();
        // The plugin check on the card screen starts a download offer, which is opened and left
        // with back before the card is read.
        AppDriver.launch(next()).findViewById(R.id.ll_back).performClick();
        // Changing the card sends the READ request that answer() then serves with plugin.present.
        tap(nfc, R.id.ll_changeCard);
        answer(nfc);
        return nfc;
    }

    private static Intent next() {
        Intent i = AppDriver.nextStarted(10000);
        // An assertion failure names the cause here, instead of a null pointer later in the
        // caller.
        assertNotNull("nothing was started", i);
        return i;
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // runUntil with a condition that is already true and no timeout follows every tap in this
        // class.
        AppDriver.runUntil(() -> true, 0);
    }

    private static void tap(View v) {
        v.performClick();
        AppDriver.runUntil(() -> true, 0);
    }

    /** Waits for the plugin request of an activity and lets the plugin stand-in answer it. */
    private void answer(Activity a) {
        // plugin.answer is retried until it reports that it handled a request from this activity,
        // for up to 10 s.
        assertTrue("no plugin request", AppDriver.runUntil(() -> plugin.answer(a), 10000));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The newest showing dialog whose texts hold this one, the app's own kind first (an error box may show the same). */
    private static Dialog shown(String text) {
        Dialog[] found = new Dialog[2];
        AppDriver.runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains(text)) {
                    // Slot 0 takes UserDefinedDialog and slot 1 any other kind; within a slot, a
                    // later match in the shown list replaces an earlier one.
                    found[d instanceof UserDefinedDialog ? 0 : 1] = d;
                }
            }
            return found[0] != null || found[1] != null;
        }, 10000);
        assertTrue("no dialog: " + text, found[0] != null || found[1] != null);
        return found[0] != null ? found[0] : found[1];
    }

    /** The plugin action that an activity waits for (READ, TEST, QUERY, RECHARGE), or null. */
    private static String action(Activity a) {
        // A peek does not consume the started request, so the same activity can be asked again and
        // then answered.
        ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
        String action = r == null ? null : r.intent.getAction();
        // Example: an intent action of CardPlugin.ACTION + "READ" gives "READ"; a missing request
        // or any other action gives null.
        return action == null || !action.startsWith(CardPlugin.ACTION) ? null : action.substring(CardPlugin.ACTION.length());
    }

    private BackendStore.Account payerAccount() {
        return server.store().user("zhangsan").bindCard("6223250013058002");
    }

    private JSONObject lastOrder() {
        // The newest order is the last one recorded; with no orders, the index -1 throws.
        return wht.orders.get(wht.orders.size() - 1);
    }

    /** 点击充值 on the read card: the sign query, then the quick top-up screen. */
    private WhtPay openPay(NFCStart nfc) {
        tap(nfc, R.id.btn_next);
        Intent i = next();
        assertEquals(WhtPay.class.getName(), i.getComponent().getClassName());
        WhtPay pay = (WhtPay) AppDriver.launch(i);
        // The condition is never true, so this always waits the full 300 ms before returning the
        // screen.
        AppDriver.runUntil(() -> false, 300);
        return pay;
    }

    /** 下一步: the pay dialog opens and the SMS code is filled in; types the password and recommender, confirms. */
    private void confirm(WhtPay pay, String code, String recommender) {
        tap(pay, R.id.btn_next);
        // The dialog counts as ready only once its SMS code field has been filled with 6
        // characters.
        assertTrue(AppDriver.runUntil(() -> pay.dialog != null && pay.dialog.isShowing()
                && ((EditText) pay.dialog.findViewById(R.id.et_YZM)).getText().length() == 6, 10000));
        // null keeps the filled-in code, while "" clears it so the empty-code refusal can be
        // tested.
        if (code != null) {
            ((EditText) pay.dialog.findViewById(R.id.et_YZM)).setText(code);
        }
        ((EditText) pay.dialog.findViewById(R.id.et_pw)).setText("135790");
        ((EditText) pay.dialog.findViewById(R.id.et_tuijian)).setText(recommender);
        tap(pay.dialog.findViewById(R.id.btn_confirm));
    }

    @Test
    public void readCardShowsBalanceTradesAndPromotion() {
        NFCStart nfc = openCardScreen();
        Activity download = AppDriver.launch(next());
        download.findViewById(R.id.ll_back).performClick();
        // Back on the offer finishes it and leaves the card screen in place.
        assertTrue(download.isFinishing());
        assertTrue(AppDriver.runUntil(() -> text(nfc, R.id.tv_ad).contains("贴卡充值“50元”立减“1元”"), 5000));

        tap(nfc, R.id.ll_changeCard);
        assertEquals("READ", action(nfc));
        answer(nfc);
        assertEquals("31000001", text(nfc, R.id.tv_cardNumber));
        assertEquals("12.50", text(nfc, R.id.tv_balance));
        LinearLayout trades = (LinearLayout) nfc.findViewById(R.id.ll_detail);
        String shown = AppDriver.texts(trades);
        // Each trade takes two lines (amount, then time), so the line count halved gives 5 trades.
        assertEquals(5, shown.split("\n").length / 2);
        assertTrue(shown, shown.startsWith("  消费-2.00 元\n  2026-12-15 08:30:00\n  充值 +50.00 元"));

        plugin.present = plugin.cards.get(1);
        tap(nfc, R.id.ll_changeCard);
        answer(nfc);
        assertEquals("31000002", text(nfc, R.id.tv_cardNumber));
        assertEquals("3.00", text(nfc, R.id.tv_balance));
        // The second card has no trades, so the list shows no text at all.
        assertEquals("", AppDriver.texts(trades));

        plugin.present = null;
        tap(nfc, R.id.ll_changeCard);
        answer(nfc);
        assertEquals("读卡失败", ShadowToast.getTextOfLatestToast());
        // A failed read also clears the static card data, so the next screens see no card.
        assertNull(NFCStart.cardInfo);
    }

    @Test
    public void pluginIsDownloadedOnlyWithNfcOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(app);
        // NFC hardware exists but is turned off, so the offer's first tap is refused with a toast.
        shadowOf(nfcAdapter).setEnabled(false);
        openCardScreen();
        Intent offer = next();
        assertEquals(DownloadSingleActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getStringExtra("downloadUrl").endsWith("/download/frs/whtfrs.apk"));
        Activity download = AppDriver.launch(offer);
        assertTrue(AppDriver.describe(download).contains("武汉通圈存插件"));

        tap(download, R.id.btn_next);
        assertEquals("电话禁用了NFC", ShadowToast.getTextOfLatestToast());

        shadowOf(nfcAdapter).setEnabled(true);
        tap(download, R.id.btn_next);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要下载并安装\"武汉通圈存插件\"?", shadowOf(ask).getMessage().toString());
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent install = AppDriver.nextStarted(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file, whose length must be 204 bytes.
        assertEquals(204, new File(install.getData().getPath()).length());
        assertTrue(AppDriver.runUntil(download::isFinishing, 5000));
    }

    @Test
    public void pluginCheckWithoutNetworkStaysAndReadsNothing() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NFCStart nfc = openCardScreen();
        String error = nfc.getString(R.string.WhtUpdateError);
        assertTrue(AppDriver.runUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(AppDriver.nextStarted(300));
        assertFalse(nfc.isFinishing());
        assertNull(action(nfc));
    }

    @Test
    public void loadCheckAnswersSupportedOrNot() {
        NFCStart nfc = readCard();
        tap(nfc, R.id.ll_isCanPay);
        // The load check sends TEST only while a read card is present.
        assertTrue(AppDriver.runUntil(() -> "TEST".equals(action(nfc)), 10000));
        answer(nfc);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("武汉通圈存检测", shadowOf(result).getTitle().toString());
        assertTrue(shadowOf(result).getMessage().toString().startsWith("恭喜您，您的手机支持圈存"));
        tap(result.getButton(DialogInterface.BUTTON_POSITIVE));

        // With this property set to "false", the same check gives the not-supported dialog.
        System.setProperty("whsmzx.cardCanLoad", "false");
        tap(nfc, R.id.ll_isCanPay);
        answer(nfc);
        AlertDialog not = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(not).getMessage().toString().startsWith("根据检测结果，您的手机可能不支持圈存"));
        tap(not.getButton(DialogInterface.BUTTON_POSITIVE)); // 我要重新检测
        assertTrue(AppDriver.runUntil(() -> "TEST".equals(action(nfc)), 10000));
        answer(nfc);
        // A new check produces a new dialog object rather than reusing the old one.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != not);

        plugin.present = null;
        tap(nfc, R.id.ll_changeCard);
        answer(nfc);
        tap(nfc, R.id.ll_isCanPay);
        // Once a read has failed, the load check asks for a READ first instead of TEST.
        assertEquals("READ", action(nfc));
    }

    @Test
    public void quickTopUpPaysSignsAndLoads() {
        NFCStart nfc = readCard();
        WhtPay pay = openPay(nfc);
        assertEquals("12.50", text(pay, R.id.tv_balance));
        assertEquals("3100100000000001", text(pay, R.id.tv_cardNumber));
        assertEquals("138****0001", text(pay, R.id.tv_payCardNumber));
        assertTrue(text(pay, R.id.tv_ad).contains("立减"));

        tap(pay, R.id.ll_rb4); // 50 元: the discount asked
        // The 50 option carries a 1 discount, so the amount to pay becomes 49.00.
        assertTrue(AppDriver.runUntil(() -> text(pay, R.id.tv_paymoney).equals("49.00"), 10000));
        confirm(pay, "", "");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.dialog.findViewById(R.id.et_YZM)).setText(server.lastSmsCode("13800000001"));
        ((EditText) pay.dialog.findViewById(R.id.et_pw)).setText("135790");
        ((EditText) pay.dialog.findViewById(R.id.et_tuijian)).setText("1234567");
        tap(pay.dialog.findViewById(R.id.btn_confirm));
        // A 7-digit recommender fits neither allowed length, 6 or 11 digits.
        assertEquals("请输入推荐人的6位工号或11位手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.dialog.findViewById(R.id.et_pw)).setText("135790");
        ((EditText) pay.dialog.findViewById(R.id.et_tuijian)).setText("100001");
        tap(pay.dialog.findViewById(R.id.btn_confirm));

        assertTrue(AppDriver.runUntil(() -> "RECHARGE".equals(action(pay)), 10000));
        assertFalse(pay.dialog.isShowing());
        // The payer's account is debited when the RECHARGE request starts: 8600.00 − 49.00 =
        // 8551.00.
        assertEquals("8551.00", BackendStore.money(payerAccount().balance));
        answer(pay);
        Activity result = AppDriver.launch(next());
        assertEquals(WhtResultActivity.class, result.getClass());
        assertEquals("31000001", text(result, R.id.tv_trsAmount));
        assertEquals("50.00", text(result, R.id.tv_eachTotal));
        // The new balance is the card's 12.50 plus the 50.00 loaded, 62.50; the order status then
        // becomes "3".
        assertEquals("62.50元", text(result, R.id.tv_term));
        assertEquals("3", lastOrder().optString("status"));
        result.onBackPressed();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loggedOutTopUpGoesThroughThePublicEndpoints() {
        NFCStart nfc = readCard();
        SessionManager.logout(nfc);
        NetworkRequestTask.cookieStore.clear();
        WhtPay pay = openPay(nfc);
        // With the session and cookies gone, no payer number is shown and the public endpoints
        // take the payment.
        assertEquals("", text(pay, R.id.tv_payCardNumber));
        confirm(pay, null, "");
        assertTrue(AppDriver.runUntil(() -> "RECHARGE".equals(action(pay)), 10000));
        assertFalse(pay.dialog.isShowing());
        answer(pay);
        Activity result = AppDriver.launch(next());
        // With no amount chosen, 10.00 is loaded without a discount: 12.50 + 10.00 = 22.50 on the
        // card, 8600.00 − 10.00 = 8590.00 in the account.
        assertEquals("22.50元", text(result, R.id.tv_term));
        assertEquals("8590.00", BackendStore.money(payerAccount().balance));
    }

    @Test
    public void aNewRecommenderLookupStartsAtItsFirstName() throws Exception {
        // These phone edits make each recommender number below lead to a choice between two names.
        server.store().user("lisi").profile.put("MobilePhone", "13800000003");
        server.store().user("sunqi").profile.put("MobilePhone", "13800000004");
        WhtPay pay = openPay(readCard());
        tap(pay, R.id.btn_next);
        assertTrue(AppDriver.runUntil(() -> pay.dialog != null && pay.dialog.findViewById(R.id.et_tuijian) != null, 10000));
        TextView name = (TextView) pay.dialog.findViewById(R.id.tv_tjname);
        EditText phone = (EditText) pay.dialog.findViewById(R.id.et_tuijian);
        phone.setText("13800000003");
        // The name field must show one of the two candidates, each two characters long.
        assertTrue(AppDriver.runUntil(() -> "李四 王五".contains(name.getText()) && name.length() == 2, 10000));
        tap(name);
        // The second name is picked, so the next lookup can show whether the picker starts again
        // at 0.
        picker().setValue(1);
        tap(dialog().findViewById(R.id.scroll_select_confirm));

        phone.setText("13800000004");
        assertTrue(AppDriver.runUntil(() -> "赵六 孙七".contains(name.getText()) && name.length() == 2, 10000));
        tap(name);
        // A new number starts its picker at its first name rather than at the last index chosen.
        assertEquals(0, picker().getValue());
    }

    private static NumberPicker picker() {
        return (NumberPicker) dialog().findViewById(R.id.scroll_select_picker);
    }

    @Test
    public void aPromotionWithAnUnpairedQuoteShowsAsSent() throws Exception {
        wht.data.put("promotion", "贴卡充值“50元立减1元");
        NFCStart nfc = openCardScreen();
        // A promotion with an unpaired quote is shown as sent, after the fixed prefix, instead of
        // being cut at the quote.
        assertTrue(AppDriver.runUntil(() -> text(nfc, R.id.tv_ad).equals("一二贴卡充值“50元立减1元"), 5000));
    }

    @Test
    public void signQueriesWithoutMatchOpenThePayScreenPlainOrTheLogin() {
        NFCStart nfc = readCard();
        plugin.present = plugin.cards.get(1);
        tap(nfc, R.id.ll_changeCard);
        answer(nfc);
        tap(nfc, R.id.btn_next);
        Intent plain = next();
        assertEquals(WhtPay.class.getName(), plain.getComponent().getClassName());
        // The second card has no sign match, so WhtPay opens without a "SignNo" extra but still
        // gets the promotion text.
        assertNull(plain.getStringExtra("SignNo"));
        assertTrue(plain.getStringExtra("Content").contains("立减"));

        SessionManager.logout(nfc);
        NetworkRequestTask.cookieStore.clear();
        tap(nfc, R.id.btn_next);
        Intent gate = next();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        // Logged out, the same tap goes to the login gate with WhtPay named as the screen to
        // return to.
        assertEquals(WhtPay.class.getName(), gate.getStringExtra("classname"));
    }

    @Test
    public void quotaRefusalsAskTheDiscountAgainOrPayInFull() throws Exception {
        WhtPay pay = openPay(readCard());
        tap(pay, R.id.ll_rb4);
        assertTrue(AppDriver.runUntil(() -> text(pay, R.id.tv_paymoney).equals("49.00"), 10000));
        JSONObject q = serverQuota(); // others take the 50 元 slot
        q.put("5000", 0);
        q.put("10000", 1);
        confirm(pay, null, "");
        // The quota change is made after the discount was chosen, so the server refuses the slot
        // at payment time.
        Dialog part = shown("优惠名额已抢完");
        // The fixed wait lets the refusal dialog settle before its button is tapped.
        AppDriver.runUntil(() -> false, 500);
        tap(((UserDefinedDialog) part).confirmButton);
        // Accepting the refusal resets the amount to 50.00, the full price without the discount.
        assertTrue(AppDriver.runUntil(() -> text(pay, R.id.tv_paymoney).equals("50.00"), 10000));

        tap(pay, R.id.ll_rb5); // 100 元, its slot taken too before the payment
        assertTrue(AppDriver.runUntil(() -> text(pay, R.id.tv_paymoney).equals("99.00"), 10000));
        q.put("10000", 0);
        ((EditText) pay.dialog.findViewById(R.id.et_pw)).setText("135790");
        tap(pay.dialog.findViewById(R.id.btn_confirm));
        Dialog full = shown("优惠名额已满");
        AppDriver.runUntil(() -> false, 500);
        tap(((UserDefinedDialog) full).confirmButton); // 是: the full amount
        assertTrue(AppDriver.runUntil(() -> "RECHARGE".equals(action(pay)), 10000));
        // The full 100 is charged: 8600.00 − 100.00 = 8500.00.
        assertEquals("8500.00", BackendStore.money(payerAccount().balance));
    }

    private JSONObject serverQuota() throws Exception {
        return wht.data.getJSONObject("favorable").getJSONObject("quota");
    }

    @Test
    public void failedLoadIsRetriedOrRefunded() {
        WhtPay pay = openPay(readCard());
        confirm(pay, null, "");
        assertTrue(AppDriver.runUntil(() -> "RECHARGE".equals(action(pay)), 10000));
        // With no card on the reader, the RECHARGE answer fails and a dialog offering retry or
        // refund appears.
        plugin.present = null; // the card is taken away
        answer(pay);
        Dialog fail = dialog();
        assertNotNull(fail.findViewById(R.id.btn_cancel));
        String order = lastOrder().optString("RechargeOrderNo");

        tap(fail.findViewById(R.id.btn_recharge)); // still away
        answer(pay);
        // A failed retry leaves the order at status "2", with the refund button still offered.
        assertEquals("2", wht.order(order).optString("status"));
        assertNotNull(dialog().findViewById(R.id.btn_cancel));

        tap(dialog().findViewById(R.id.btn_cancel)); // 退款
        shown(pay.getString(R.string.WhtCancelInfo));
        assertEquals("6", wht.order(order).optString("status"));
        // The refund sets the order to "6" and returns the account to 8600.00.
        assertEquals("8600.00", BackendStore.money(payerAccount().balance));

        confirm(pay, null, "");
        assertTrue(AppDriver.runUntil(() -> "RECHARGE".equals(action(pay)), 10000));
        // plugin.present is still null here, so this load fails too, until the card is restored on
        // the next line.
        answer(pay);
        plugin.present = plugin.cards.get(0);
        tap(dialog().findViewById(R.id.btn_recharge)); // 重新圈存, a new signature
        answer(pay);
        assertEquals(WhtResultActivity.class.getName(), next().getComponent().getClassName());
        // A retry after restoring the card succeeds, and the newest order reaches "3".
        assertEquals("3", lastOrder().optString("status"));
    }

    @Test
    public void pendingOrdersAreLoadedOrRefunded() {
        NFCStart nfc = readCard();
        tap(nfc, R.id.ll_queryDetail);
        WhtDetailActivity detail = (WhtDetailActivity) AppDriver.launch(next());
        AppDriver.finishRequests(); // its one-time token, which 退款 sends
        assertEquals("QUERY", action(detail));
        answer(detail);
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.elv);
        // The query lists 3 orders; group 1 is the abnormal load, whose recharge is refused with a
        // contact message.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("  30.00\n  圈存异常\n  2\n", group(list, 1));

        tap(child(list, 1).findViewById(R.id.btn_recharge));
        shown("武汉通圈存异常，请联系客服");

        tap(child(list, 2).findViewById(R.id.btn_cancel)); // 退款 of WR1003
        // Refunding group 2 removes it from the list, leaving 2 orders.
        assertTrue(AppDriver.runUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2, 10000));
        assertEquals("6", wht.order("WR1003").optString("status"));

        assertEquals("  20.00\n  待圈存\n  1\n", group(list, 0));
        tap(child(list, 0).findViewById(R.id.btn_recharge));
        answer(detail);
        Activity result = AppDriver.launch(next());
        assertEquals("20.00", text(result, R.id.tv_eachTotal));
        // Loading the pending 20.00 order gives 12.50 + 20.00 = 32.50 on the card.
        assertEquals("32.50元", text(result, R.id.tv_term));

        plugin.present = plugin.cards.get(1);
        tap(nfc, R.id.ll_changeCard);
        answer(nfc);
        tap(nfc, R.id.ll_queryDetail);
        WhtDetailActivity none = (WhtDetailActivity) AppDriver.launch(next());
        answer(none);
        // For the second card the query finds no orders, and the empty-query message is shown.
        shown(none.getString(R.string.WhtExceptionQryNull));
    }

    private static String group(ExpandableListView list, int i) {
        // The group view is built with no view to reuse, so its texts come straight from the
        // adapter.
        return AppDriver.texts(list.getExpandableListAdapter().getGroupView(i, false, null, list));
    }

    private static View child(ExpandableListView list, int i) {
        // Each group here has one child, at index 0, which holds the order's recharge and refund
        // buttons.
        return list.getExpandableListAdapter().getChildView(i, 0, true, null, list);
    }
}
