/*
 * Tests the finance tab's bank page and the H5 pages of NewWebViewActivity by playing the page
 * side of the JavaScript bridge. Each test looks up the object registered as CSII and invokes its
 * methods through call(), which uses reflection and then runs the main looper. The app's answers
 * are then read back from the last javascript: address the WebView loaded, using awaitCallback()
 * and unescape(). Helpers open the pages through the login: openBankPage() via onNewIntent on
 * MainActivity, and openFundPage() via a Robolectric ActivityController so its lifecycle can be
 * driven. Permission checks are counted on the server and confirmed by a queued message with what
 * 2 on the owner's handler, read by reflection.
 */
package com.melvitix.whsmzx.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.web.NewWebViewActivity;
import com.melvitix.whsmzx.web.UrlCodec;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The finance tab's bank page and the H5 pages of NewWebViewActivity. No page script runs
 * here, so each test plays the page: it calls the object registered as CSII as a page would and
 * reads the app's answer from the javascript: address that the app loads.
 */
public class WebJobsTest extends HomeTestBase {

    /**
     * The request name used for forwarded bank requests. The server answers it with a reply that
     * carries _RejCode and a List, or an error for a customer-number mismatch.
     */
    static final String QUERY = "queryCifAccInfo.do";

    @Test
    public void financeTabGoesThroughLoginToTheBankPageAndKeepsTheSessionAlive() {
        WebView page = openBankPage();
        String url = last(page);
        // The entrance address must carry non-empty p and s parameters and end with the logged-in
        // id in l.
        assertTrue(url, url.matches("https://www\\.bank\\.example/product/index\\.html\\?target=Entrance&p=[^&]+&s=[^&]+&l=zhangsan"));
        AppDriver.runUntil(() -> false, 1000);
        // One full second of running passes first, so a second signing fetch would show in the
        // count.
        assertEquals(1, server.served("GetSignDate.do")); // one arrival, one fetch
        // The count taken here is the baseline, since earlier screens may already have sent
        // checks.
        int checks = server.served("CheckUserPermission.do");
        idleFor(2000);
        // The first check runs about 2 s after the page starts. The check's answer then books the
        // next one on the fragment's handler field.
        awaitCheck(main.financeFragment, "handler", checks + 1);
        // 120 s later the booked check must have run once more.
        idleFor(120000);
        awaitCheck(main.financeFragment, "handler", checks + 2);

        // Going to the personal tab and back while logged in and bound must not reload: the last
        // loaded address stays the same.
        main.findViewById(R.id.ll_personal).performClick(); // logged in and bound: straight there
        main.findViewById(R.id.ll_finance).performClick();
        assertEquals(3, main.viewPager.getCurrentItem());
        assertEquals(url, last(page));

        // A login broadcast with loginstatus 1 makes the app treat the user as logged out, so the
        // next tap on the finance tab goes to the login.
        main.sendBroadcast(new Intent("com.melvitix.whsmzx.login").putExtra("loginstatus", 1));
        AppDriver.runUntil(() -> true, 0);
        main.findViewById(R.id.ll_finance).performClick(); // logged out: the login again
        arrive(logIn(next()));
        // Arriving again after the new login signs again, taking GetSignDate to 2.
        assertTrue(AppDriver.runUntil(() -> server.served("GetSignDate.do") == 2, 10000));
    }

    @Test
    public void bankPageBridgeForwardsAsksPasswordAndDatePicksTitleLoadingFinishAndBack() throws Exception {
        WebView page = openBankPage();
        Object csii = shadowOf(page).getJavascriptInterface("CSII");
        call(csii, "NativeCall_postRequest", QUERY, "{}", "q1");
        // The reply to a forwarded request comes back as doCallback with the same id the page
        // passed in.
        String[] reply = awaitCallback(page, "q1");
        assertEquals("000000", new JSONObject(reply[1]).getString("_RejCode"));
        assertTrue(reply[1], reply[1].contains("\"List\""));

        assertPasswordDialog(page, csii);

        call(csii, "NativeCall_showDateDialog", "2026-03-05", "d1");
        // The picker starts on the page's date. Its month is zero-based, so the page's month 03
        // shows as index 2.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, shadowOf(picker).getMonthOfYear());
        assertEquals(5, shadowOf(picker).getDayOfMonth());
        picker.updateDate(2026, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Picking month index 2, day 9, comes back formatted with a two-digit month 03 and
        // two-digit day 09, wrapped in JSON under date.
        assertEquals("{\"date\":\"2026-03-09\"}", awaitCallback(page, "d1")[1]);

        call(csii, "NativeCall_setTitle", "我的账户");
        AppDriver.runUntil(() -> true, 0);
        assertEquals("我的账户", main.financeFragment.titleView.getText().toString());

        call(csii, "NativeCall_showDialog");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        call(csii, "NativeCall_dismissDialog");
        assertFalse(loading.isShowing());

        // The on-screen back button and the hardware back key both hand back to the page through
        // CLIENT_CALLBACK.back() instead of leaving it.
        main.financeFragment.backLayout.performClick();
        assertEquals("javascript:CLIENT_CALLBACK.back()", last(page));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:CLIENT_CALLBACK.back()", last(page));

        // NativeCall_finish leaves the bank page for tab 0.
        call(csii, "NativeCall_finish");
        AppDriver.runUntil(() -> true, 0);
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    @Test
    public void forwardedRequestThatTheServerRefusesCallsNothingBack() throws Exception {
        WebView page = openBankPage();
        // A CifNo that does not belong to the logged-in user makes the server refuse the request.
        call(shadowOf(page).getJavascriptInterface("CSII"), "NativeCall_postRequest", QUERY, "{\"CifNo\":\"9\"}", "r1");
        // The refusal shows as an alert with the server's message, and no doCallback is loaded for
        // request r1.
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "客户号与登录用户不符".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())), 10000));
        assertFalse(last(page).contains("doCallback"));
    }

    @Test
    public void bankPageFollowsLinksOnItsOwnHostAndOpensOtherSitesInTheBrowser() {
        WebView page = openBankPage();
        String own = "https://www.bank.example/product/list.html";
        // Addresses on the bank's own host are loaded in the same view, and true means the client
        // did the loading itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, own));
        assertEquals(own, last(page));
        // Another host is not loaded here: the last address stays the same, and a VIEW intent for
        // it is started.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/"));
        assertEquals(own, last(page));
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/", browser.getDataString());
    }

    @Test
    public void fundPageGetsPlainAndSignatureIntactAndItsAlertsLetTheScriptGoOn() throws Exception {
        WebView page = openFundPage().get().findViewById(R.id.menu_webView);
        Map<String, String> query = new HashMap<>();
        for (String pair : Uri.parse(last(page)).getEncodedQuery().split("&")) {
            // The limit -1 keeps empty values. Any '=' inside a value arrives percent-encoded, so
            // each pair must split into exactly two parts before decoding.
            String[] field = pair.split("=", -1); // a value's own '=' (Base64 padding) is encoded
            assertEquals(pair, 2, field.length);
            query.put(field[0], URLDecoder.decode(field[1], "UTF-8"));
        }
        assertTrue(new String(Base64.getDecoder().decode(query.get("p")), StandardCharsets.UTF_8).contains("\"LoginId\":\"zhangsan\""));
        // s must decode to exactly 32 bytes. p must decode to JSON with the user's LoginId.
        assertEquals(32, Base64.getDecoder().decode(query.get("s")).length);

        boolean[] confirmed = {false};
        // The alert handler must confirm the JsResult itself, so a page script blocked on the
        // alert can go on.
        shadowOf(page).getWebChromeClient().onJsAlert(page, last(page), "已保存", new JsResult(r -> confirmed[0] = true));
        assertTrue(confirmed[0]);
    }

    @Test
    public void housingFundPageLoadsItsAddressServesTheBridgeAndChecksOnlyWhileStarted() throws Exception {
        ActivityController<NewWebViewActivity> fund = openFundPage();
        NewWebViewActivity web = fund.get();
        WebView page = web.findViewById(R.id.menu_webView);
        assertTrue(last(page), last(page).startsWith("https://fund.example/portal/mobile/index.html?target=AccountInfo&p="));
        Object csii = shadowOf(page).getJavascriptInterface("CSII");
        call(csii, "NativeCall_setTitle", "公积金账户");
        AppDriver.runUntil(() -> true, 0);
        assertEquals("公积金账户", web.titleView.getText().toString());
        call(csii, "NativeCall_postRequest", QUERY, "", "q2");
        assertTrue(awaitCallback(page, "q2")[1].contains("\"_RejCode\":\"000000\""));
        assertPasswordDialog(page, csii);

        // Here the checks are booked on the activity's delayHandler field instead of a fragment's
        // handler.
        int checks = server.served("CheckUserPermission.do");
        idleFor(3000);
        awaitCheck(web, "delayHandler", checks + 1);
        idleFor(120000);
        awaitCheck(web, "delayHandler", checks + 2);
        // After pause and stop, another 120 s must pass without a check, so checks run only while
        // the activity is started.
        fund.pause().stop();
        idleFor(120000);
        AppDriver.runUntil(() -> false, 1000);
        assertEquals(checks + 2, server.served("CheckUserPermission.do"));
    }

    @Test
    public void datePickedInAnotherMonthIsSentWithTwoDigitMonth() throws Exception {
        WebView page = openFundPage().get().findViewById(R.id.menu_webView);
        call(shadowOf(page).getJavascriptInterface("CSII"), "NativeCall_showDateDialog", "2026-03-05", "d2");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 8 is sent as 09, so a single-digit month gets a leading zero.
        picker.updateDate(2026, 8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("{\"date\":\"2026-09-30\"}", awaitCallback(page, "d2")[1]);
    }

    @Test
    public void nativeCallProtocolOnTheDefaultPage() throws Exception {
        NewWebViewActivity web = transferPage();
        WebView page = web.findViewById(R.id.menu_webView);
        assertEquals("file:///android_asset/pweb/samples/index.html", last(page));
        assertEquals("本行转账", web.titleView.getText().toString());
        Object csii = shadowOf(page).getJavascriptInterface("CSII");
        // The page stays hidden until the page asks for CloseSplashScreen.
        assertNotEquals(View.VISIBLE, page.getVisibility());
        call(csii, "NativeCall", "CloseSplashScreen");
        assertEquals(View.VISIBLE, page.getVisibility());
        call(csii, "NativeCall", "ShowMask");
        Dialog mask = ShadowDialog.getLatestDialog();
        assertTrue(mask.isShowing());
        call(csii, "NativeCall", "HideMask");
        assertFalse(mask.isShowing());

        // The number passed in is the callback slot, and the app answers csii__callback[2] with
        // the action id twice and its JSON.
        call(csii, "NativeCall", "GetActionId", 2);
        assertTrue(last(page), last(page).startsWith("javascript:NativeCall.csii__callback[2]('TheBankTransfer','TheBankTransfer','{\"AuthModes\""));
        // Alert with data slot 5 does not show anything yet. It asks the page to pass
        // csii__data[5] back to NativeCall_Alert through androidGetValue.
        call(csii, "NativeCall", "Alert", 3, 5);
        assertEquals("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_Alert(NativeCall.csii__data[5])\")", last(page));
        call(csii, "NativeCall_Alert", "余额不足");
        assertEquals("余额不足", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        // Confirm books callback slot 6. The follow-up NativeCall_Confirm carries the dialog text
        // as JSON, and the positive button must fire csii__callback[6]().
        call(csii, "NativeCall", "Confirm", 6, 7);
        call(csii, "NativeCall_Confirm", "{\"title\":\"转账\",\"message\":\"确认转出？\",\"positiveText\":\"转出\"}");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认转出？", String.valueOf(shadowOf(confirm).getMessage()));
        assertEquals("转出", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.runUntil(() -> true, 0);
        assertEquals("javascript:NativeCall.csii__callback[6]()", last(page));
        call(csii, "NativeCall_ShowDialog", "已提交");
        assertEquals("已提交", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));

        call(csii, "NativeCall_DatePicker", "2026-03-05", 8);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.runUntil(() -> true, 0);
        assertEquals("javascript:NativeCall.csii__callback[8]('2026-03-09')", last(page));

        // A GET for a local sample is answered in place. The file body arrives URL-encoded inside
        // unescape('...') and decodes, via UrlCodec, to JSON whose first key is the action id.
        call(csii, "NativeCall_SendRequest", 4, "{\"Method\":\"GET\",\"Url\":\"samples/actions.json\"}", 0);
        Matcher got = Pattern.compile("javascript:NativeCall\\.csii__data\\[4\\]\\.receive\\(200,unescape\\('(.*)'\\)\\)").matcher(last(page));
        assertTrue(last(page), got.matches());
        assertEquals("TheBankTransfer", new JSONObject(UrlCodec.decode(got.group(1))).keys().next());
        // A POST to ServiceCheck is answered by the app itself, without the server.
        call(csii, "NativeCall_SendRequest", 4, "{\"Method\":\"POST\",\"Url\":\"ServiceCheck\"}", 0);
        assertEquals("javascript:NativeCall.csii__data[4].receive(200,{'USERID':'ServiceCheck'})", last(page));
        // A POST to the query name is forwarded to the server, so its receive call arrives
        // asynchronously.
        call(csii, "NativeCall_SendRequest", 6, "{\"Method\":\"POST\",\"Url\":\"" + QUERY + "\",\"Data\":{}}", 0);
        assertTrue(AppDriver.runUntil(() -> last(page).startsWith("javascript:NativeCall.csii__data[6].receive(200,{"), 10000));
        assertTrue(last(page), last(page).contains("\"_RejCode\":\"000000\""));
    }

    @Test
    public void pagesOpenPagesAChildsFinishClosesBothAndBackWalksTheHistory() {
        NewWebViewActivity parent = transferPage();
        WebView page = parent.findViewById(R.id.menu_webView);
        // With history present, back goes back in the page: one goBack and no finish.
        shadowOf(page).setCanGoBack(true);
        pressBack(parent);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(parent.isFinishing());

        // NativeSetActionId starts a child page for a result, passing the url field as the
        // ActionId extra.
        call(shadowOf(page).getJavascriptInterface("CSII"), "NativeSetActionId", "{\"data\":\"a=1\",\"url\":\"Detail\"}", 0);
        Intent childIntent = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals("Detail", extra(childIntent, "ActionId"));
        NewWebViewActivity child = (NewWebViewActivity) AppDriver.launch(childIntent);
        call(shadowOf((WebView) child.findViewById(R.id.menu_webView)).getJavascriptInterface("CSII"), "NativeCall", "FinishWeb");
        assertTrue(child.isFinishing());
        // FinishWeb on a child finishes it with result code 11, and a parent that receives 11
        // finishes too, closing both pages.
        assertEquals(11, shadowOf(child).getResultCode());
        shadowOf(parent).receiveResult(childIntent, 11, null);
        assertTrue(parent.isFinishing());

        // A child with no history finishes on back.
        NewWebViewActivity again = (NewWebViewActivity) AppDriver.launch(childIntent);
        pressBack(again);
        assertTrue(again.isFinishing());
    }

    // ---------------------------------------------------------------- the user's steps

    /** Logged out, taps 金融: logs in as zhangsan (bound) and lands on the bank page. */
    WebView openBankPage() {
        // Logged out, the finance tab first opens the login screen.
        main.findViewById(R.id.ll_finance).performClick();
        Intent back = logIn(next());
        // bottom_flag "1" in the login's reply is what makes MainActivity switch to tab 3.
        assertEquals("1", extra(back, "bottom_flag"));
        arrive(back);
        assertEquals(3, main.viewPager.getCurrentItem());
        WebView page = main.financeFragment.getView().findViewById(R.id.menu_webView);
        // last() is null until a page loads, so String.valueOf turns it into the text "null" for
        // the prefix test while waiting.
        assertTrue(AppDriver.runUntil(() -> String.valueOf(last(page)).startsWith("https:"), 10000));
        return page;
    }

    /** MainActivity is singleTask: the intent that the login sends comes to onNewIntent. */
    void arrive(Intent intent) {
        // The intent is delivered straight to the running activity, as the system does for a
        // singleTask activity already on top.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        AppDriver.runUntil(() -> true, 0);
    }

    /** The housing-fund shortcut: login, its signed address, NewWebViewActivity. */
    ActivityController<NewWebViewActivity> openFundPage() {
        GridView personal = grid(0);
        tap(personal, cell(personal, "公积金余额"));
        // The fund shortcut is gated, so the login's reply is launched, and that screen in turn
        // starts NewWebViewActivity.
        AppDriver.launch(logIn(next()));
        Intent page = next();
        assertEquals(NewWebViewActivity.class.getName(), target(page));
        // The page is built with a controller rather than AppDriver, so later tests can pause and
        // stop it.
        return Robolectric.buildActivity(NewWebViewActivity.class, page).setup();
    }

    /** gotoUrl on the fund page: 本行转账 on the default page, the fund page closes. */
    NewWebViewActivity transferPage() {
        NewWebViewActivity fund = openFundPage().get();
        // gotoUrl must finish the fund page and start a new NewWebViewActivity on the default
        // page.
        call(shadowOf((WebView) fund.findViewById(R.id.menu_webView)).getJavascriptInterface("CSII"), "NativeCall", "gotoUrl");
        assertTrue(fund.isFinishing());
        return (NewWebViewActivity) AppDriver.launch(next());
    }

    /** passwd: the dialog refuses empty and 5 digits, cancel sends nothing, 6 digits send the cipher. */
    void assertPasswordDialog(WebView page, Object csii) throws Exception {
        // A postRequest named passwd opens the password dialog instead of sending anything to the
        // server.
        call(csii, "NativeCall_postRequest", "passwd", "", "p0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        String before = last(page);
        dialog.findViewById(R.id.user_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog without loading a callback, so the last address is
        // unchanged.
        assertEquals(before, last(page));

        call(csii, "NativeCall_postRequest", "passwd", "", "p1");
        // The same dialog object is shown again for p1, so its field can be reached through the
        // earlier reference.
        EditText field = dialog.findViewById(R.id.psw_edt);
        assertTrue(dialog.isShowing());
        // An empty entry and a five-digit entry each only toast a message and keep the dialog
        // open.
        for (String[] typed : new String[][] {{"", "请输入密码"}, {"12345", "密码须为6位数字"}}) {
            field.setText(typed[0]);
            dialog.findViewById(R.id.user_dialog_confirm).performClick();
            assertEquals(typed[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        field.setText("123456");
        dialog.findViewById(R.id.user_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        String cipher = new JSONObject(awaitCallback(page, "p1")[1]).getString("passwd");
        // Only an encrypted form goes to the page: longer than six characters and never containing
        // the digits typed.
        assertTrue(cipher, cipher.length() > 6 && !cipher.contains("123456"));
    }

    /** The check reached the server, and its answer booked the next one on the owner's handler. */
    void awaitCheck(Object owner, String handlerField, int count) {
        assertTrue(AppDriver.runUntil(() -> {
            try {
                // The handler is a field of the owner, reached by reflection through its declared
                // name.
                Field f = owner.getClass().getDeclaredField(handlerField);
                f.setAccessible(true);
                // The count must be exactly equal, so a stray extra check fails the wait as surely
                // as a missing one.
                return server.served("CheckUserPermission.do") == count && ((Handler) f.get(owner)).hasMessages(2);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }

    static void pressBack(Activity activity) {
        // A full press is sent, down then up, through dispatchKeyEvent, the path a real key press
        // follows.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.runUntil(() -> true, 0);
    }

    // ---------------------------------------------------------------- playing the page

    static String last(WebView page) {
        // Returns null before the first load, and only the latest address, so earlier javascript:
        // loads are no longer visible.
        return shadowOf(page).getLastLoadedUrl();
    }

    /** Calls a bridge method as a page does, then lets the app's posted work run. */
    static void call(Object bridge, String name, Object... args) {
        // Methods are matched by name and argument count only, and the first match is used. Boxed
        // arguments such as Integer 2 are unboxed by reflection into int parameters.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    // The invocation runs on the test thread, and any work the method posts runs
                    // in the looper pass after it.
                    m.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                AppDriver.runUntil(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** Waits for CLIENT_CALLBACK.doCallback(id, json) and returns the id and the json, unescaped. */
    static String[] awaitCallback(WebView page, String id) {
        // The whole last address must match, so a later load of something else replaces the
        // callback and the wait goes on.
        Pattern p = Pattern.compile("javascript:CLIENT_CALLBACK\\.doCallback\\('(.*)','(.*)'\\)");
        String[] got = new String[2];
        assertTrue(last(page), AppDriver.runUntil(() -> {
            Matcher m = p.matcher(String.valueOf(last(page)));
            // The assignments store the id and the JSON as a side effect of the test. got[1] is
            // non-null once matched, so the clause only saves the value, and a callback for a
            // different id keeps the wait going.
            return m.matches() && id.equals(got[0] = unescape(m.group(1))) && (got[1] = unescape(m.group(2))) != null;
        }, 10000));
        return got;
    }

    static String unescape(String js) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < js.length(); i++) {
            if (js.startsWith("\\u", i)) {
                out.append((char) Integer.parseInt(js.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                out.append(js.charAt(i));
            }
        }
        return out.toString();
    }
}
