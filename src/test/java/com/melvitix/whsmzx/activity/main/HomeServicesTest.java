/*
 * Tests each service on the three home menu grids, driving the app from its launcher to the home
 * screen through the shared base. TABLE maps each menu index to the screen it should open, the
 * gate in front of it and one expected extra. row() looks an item up in the table, and
 * tapAllCells() taps every grid cell and checks the started intent against that row, both logged
 * out and logged in. The other tests cover one feature each: the web page's dial links and
 * repeating permission checks, partner apps, the ad pager and weather line, the my-menus chooser
 * with edit mode, balances, the header background and result pages.
 */
package com.melvitix.whsmzx.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.common.ImageDetailActivity;
import com.melvitix.whsmzx.activity.common.MoreRecommendActivity;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.payment.PaymentCostActivity;
import com.melvitix.whsmzx.activity.payment.PaymentCostNumTVActivity;
import com.melvitix.whsmzx.activity.payment.PaymentCostRoadActivity;
import com.melvitix.whsmzx.activity.payment.PhonePayActivity;
import com.melvitix.whsmzx.activity.personal.MyWalletActivity;
import com.melvitix.whsmzx.activity.personal.OldMoneyApplyActivity;
import com.melvitix.whsmzx.activity.result.ResultActivity;
import com.melvitix.whsmzx.adapter.CommonMenuAdapter;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.db.CheckedMenuStore;
import com.melvitix.whsmzx.menu.MenuProvider;
import com.melvitix.whsmzx.nfc.NFCStart;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.AgentTypeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home services, one test a service, each from the app's start. */
public class HomeServicesTest extends HomeTestBase {

    /** The dispatch table: index, target, gate (P plain, G login, B login + card, O login + account), extra, value, title. */
    private static final Object[][] TABLE = {
            {1, OldMoneyApplyActivity.class, "B", null, null, 0},
            {2, ToOtherAppActivity.class, "B", "app_flag", "4", 0},
            {3, ToOtherAppActivity.class, "B", "app_flag", "3", 0},
            {4, WebViewActivity.class, "P", "url", "http://www.whjg.gov.cn:8087/wscg/page/wx/welcome.jsp", R.string.car_check_office},
            {5, ToOtherAppActivity.class, "P", "app_flag", "6", 0},
            {7, WebViewActivity.class, "P", "url", "http://www.wh.gov.cn/sjydd/wx/", R.string.govermen_all},
            {8, WebViewActivity.class, "P", "url", "http://www.whhome.gov.cn/sgo/egs/site/cga/project/showAllFwdxDeptList!showAllFwdxDeptList.action?fwdx=0", R.string.do_thing_guide},
            {9, PhonePayActivity.class, "B", null, null, 0},
            {10, PaymentCostActivity.class, "B", "AgentType", "12", 0},
            {11, PaymentCostActivity.class, "B", "AgentType", "13", 0},
            {12, PaymentCostNumTVActivity.class, "B", "AgentType", "06", 0},
            {13, ToOtherAppActivity.class, "B", "app_flag", "1", 0},
            {14, ToOtherAppActivity.class, "P", "app_flag", "2", 0},
            {15, WebViewActivity.class, "P", "url", "http://m.dongqil.com.cn", R.string.qyd_str},
            {16, ToOtherAppActivity.class, "P", "app_flag", "5", 0},
            {17, WebViewActivity.class, "G", "url", "https://www.quyiyuan.com/third/?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&phoneNumber=", R.string.ghw_str},
            {19, MyWalletActivity.class, "O", null, null, 0},
            {20, PaymentCostActivity.class, "B", "AgentType", "04", 0},
            {21, PaymentCostActivity.class, "B", "AgentType", "03", 0},
            {22, PaymentCostRoadActivity.class, "B", "AgentType", "09", 0},
            {23, ToOtherAppActivity.class, "B", "app_flag", "3", 0},
            {24, ToOtherAppActivity.class, "B", "app_flag", "3", 0},
            {25, NFCStart.class, "B", null, null, 0},
            {26, MoreRecommendActivity.class, "P", null, null, 0},
            {27, ToOtherAppActivity.class, "B", "app_flag", "11", 0},
    };

    /**
     * Matches on the item's id against column 0 by unboxing the Integer stored in the Object
     * array. Any id not in the table falls back to a plain-gated WebViewActivity row that expects
     * the item's own URL as "url" and, through title 0, the item's own title.
     */
    private static Object[] row(MenuItem m) {
        for (Object[] r : TABLE) {
            // The cast unboxes the Integer in column 0. Every row must therefore start with an int
            // literal, or this line throws ClassCastException.
            if ((int) r[0] == m.getId()) {
                return r;
            }
        }
        // Link items (index 0): the item's own page.
        return new Object[] {0, WebViewActivity.class, "P", "url", m.getUrl(), 0};
    }

    /** Taps every cell of the three grids and checks what opens; returns the indexes met. */
    private Set<Integer> tapAllCells(boolean loggedIn) {
        // The TreeSet drops duplicate ids, so two cells sharing an index, such as rows 23 and 24
        // that both carry app_flag "3", count only once in the size checked by the caller.
        Set<Integer> seen = new TreeSet<>();
        // Tabs 0, 1 and 2 are the personal, government and life grids, as grid() lays them out.
        for (int tab = 0; tab < 3; tab++) {
            GridView grid = grid(tab);
            for (int p = 0; p < grid.getCount(); p++) {
                MenuItem m = item(grid, p);
                // A null item is the personal grid's last cell, which opens the my-menus chooser
                // rather than a service, so it has no id and no table row.
                if (m == null) {
                    continue; // the personal grid's "add" cell (my menus)
                }
                // The id is recorded before the tap, so index 18, which starts nothing, still
                // counts as met.
                seen.add(m.getId());
                tap(grid, p);
                // Index 18 only shows a toast and starts no activity. Reading next() here would
                // fail after its 10 s wait, so the loop checks the toast and moves on.
                if (m.getId() == 18) {
                    assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
                    continue;
                }
                Object[] r = row(m);
                Intent i = next();
                String target = ((Class<?>) r[1]).getName();
                // The gate applies only when logged out and the row is not "P". For example, row 9
                // (PhonePayActivity, gate B) logged out must open LoginActivity with classname set
                // to PhonePayActivity, bindflag "1" and no openflag. Logged in, the same row must
                // open PhonePayActivity directly.
                boolean gated = !loggedIn && !"P".equals(r[2]);
                // The menu title is the assertion message, so a failure names the cell that went
                // to the wrong screen.
                assertEquals(m.getTitle(), gated ? LoginActivity.class.getName() : target, target(i));
                if (gated) {
                    assertEquals(target, extra(i, "classname"));
                    // Gate B asks the login screen for a bound card with bindflag "1", and gate O
                    // asks for an account with openflag "1". Gate G sets neither, so both extras
                    // must be absent.
                    assertEquals("B".equals(r[2]) ? "1" : null, extra(i, "bindflag"));
                    assertEquals("O".equals(r[2]) ? "1" : null, extra(i, "openflag"));
                }
                // Column 3 is the extra's key and column 4 its expected value. Rows with a null
                // key skip this check.
                if (r[3] != null) {
                    assertEquals(m.getTitle(), r[4], extra(i, (String) r[3]));
                }
                // For web pages the title comes from column 5. Integer 0 means the menu title, and
                // anything else is a string resource, so row 4 expects
                // getString(R.string.car_check_office) rather than its cell text.
                if (WebViewActivity.class.equals(r[1])) {
                    assertEquals(r[5].equals(0) ? m.getTitle() : main.getString((int) r[5]), extra(i, "title"));
                }
            }
        }
        return seen;
    }

    @Test
    public void everyGridCellOpensItsTargetBehindItsGate() {
        // The logged-out pass comes first, so each gated row must show up as a login redirect.
        Set<Integer> seen = tapAllCells(false);
        // All indexes of the table but 7 (政务汇总, a my-menus choice: see
        // chosenMenusBecomeShortcutsAndEditModeRemovesThem) are on the grids.
        assertEquals(27, seen.size() + 1);
        // After the logged-out pass, logging in from a gated cell must carry on to the screen
        // named in the login intent's classname, not return to the home screen.
        GridView gov = grid(1);
        tap(gov, cell(gov, "养老金年审"));
        assertEquals(OldMoneyApplyActivity.class.getName(), target(logIn(next())));
        // The second pass runs with the session from the login above, so every gate opens its
        // target directly.
        tapAllCells(true);
    }

    @Test
    public void webPageFromThisMachineDialsAndRechecksPermission() throws Exception {
        GridView gov = grid(1);
        tap(gov, cell(gov, "市民之家办事进度查询"));
        WebViewActivity web = (WebViewActivity) AppDriver.launch(next());
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The cell is a link item, so through row()'s fallback it loads the menu base URL plus its
        // own path.
        String url = MenuProvider.WEB_URL + "weixin/bscx/index.jhtml";
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(AppDriver.describe(web).contains("市民之家办事进度查询"));
        // The test reads the page over HTTP itself, since the WebView here runs no page.
        String page = fetch(url + "?no=WH20261201001");
        assertTrue(page, page.contains("居住证办理：已受理，审核中"));

        // The dotall flag lets .* cross newlines, and the greedy leading .* makes the capture the
        // last tel: link on the page. If there is no link, replaceAll returns the page unchanged
        // and the next assertion fails.
        String tel = page.replaceAll("(?s).*href=\"(tel:[^\"]+)\".*", "$1");
        // Returning true means the client handled the tel: address itself with a dial intent
        // instead of loading it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, tel));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(tel, dial.getDataString());

        idleFor(3000); // the first check, 3 s after the page starts; its answer books the next one
        // The handler must hold a message with what 2 within 10 s, meaning the first check's
        // answer has booked the next one.
        assertTrue(AppDriver.runUntil(() -> web.handler.hasMessages(2), 10000));
        // At 119 s of the two-minute delay the booked check has not fired yet, so message 2 must
        // still be queued.
        idleFor(119000);
        assertTrue(web.handler.hasMessages(2));
        // 2 s more passes the 120 s mark, so the check runs and its answer books message 2 again.
        idleFor(2000); // two minutes later: checked again, and booked again
        assertTrue(AppDriver.runUntil(() -> web.handler.hasMessages(2), 10000));
    }

    @Test
    public void installedPartnerAppsGetSignedDataMissingOnesAreDownloaded() throws Exception {
        // Only the package names are registered. Other partner apps stay missing, and the download
        // path is tested with them.
        for (String pkg : new String[] {"com.melvitix.societyinsure", "com.example.oofhomepro"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        GridView gov = grid(1);
        tap(gov, cell(gov, "社保"));
        // The social-insurance cell is gate B, so it goes through the login first and then to
        // ToOtherAppActivity with app_flag "3".
        Intent other = logIn(next());
        assertEquals("3", extra(other, "app_flag"));
        AppDriver.launch(other);
        Intent partner = next();
        assertEquals(new ComponentName("com.melvitix.societyinsure", "com.melvitix.societyinsure.MainActivity"),
                partner.getComponent());
        // mData is Base64 of UTF-8 JSON holding the logged-in user's LoginId. signData only has to
        // be present and non-empty here.
        String plain = new String(Base64.getDecoder().decode(extra(partner, "mData")), StandardCharsets.UTF_8);
        assertTrue(plain, plain.contains("\"LoginId\":\"zhangsan\""));
        assertFalse(extra(partner, "signData").isEmpty());

        GridView personal = grid(0);
        // The housing-fund flag does not start a partner app. It opens a web page whose signed
        // address arrives in the localPath extra.
        tap(personal, cell(personal, "公积金余额")); // GetSignDate.do for the housing fund: its web page
        AppDriver.launch(next());
        String fund = extra(next(), "localPath");
        // The address must carry the signed data in p and end with the logged-in id in l.
        assertTrue(fund, fund.startsWith("https://fund.example/portal/mobile/index.html?target=AccountInfo&p=")
                && fund.endsWith("&l=zhangsan"));

        GridView life = grid(2);
        tap(life, cell(life, "社区服务")); // GetSignDate114.do, with the user's phone
        AppDriver.launch(next());
        partner = next();
        assertEquals("com.example.oofhomepro", partner.getComponent().getPackageName());
        plain = new String(Base64.getDecoder().decode(extra(partner, "mData")), StandardCharsets.UTF_8);
        assertTrue(plain, plain.contains("\"MobilePhone\":\"13800000001\""));

        // Unlike the two apps above, this package gets an activity with a MAIN/LAUNCHER filter, so
        // the app can resolve a launch intent for it.
        ComponentName bus = new ComponentName("com.edcsc.wbus", "com.edcsc.wbus.SplashActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(bus);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(bus, launcher);
        tap(life, cell(life, "智能公交")); // installed, no signed data: its launcher screen starts
        AppDriver.launch(next());
        assertEquals(bus, next().getComponent());

        tap(gov, cell(gov, "更多推荐")); // three more partner apps, not installed
        Activity more = AppDriver.launch(next());
        LinearLayout rows = (LinearLayout) more.findViewById(R.id.container);
        Intent[] flags = new Intent[3];
        // Rows 0 to 2 must show the three partner names in order, and their selection clicks must
        // start ToOtherAppActivity with app_flag 7, 8 and 9.
        for (int r = 0; r < 3; r++) {
            assertTrue(AppDriver.texts(rows.getChildAt(r)).contains(new String[] {"爱社区", "超星图书馆", "智慧眼"}[r]));
            rows.getChildAt(r).findViewById(R.id.select_item).performClick();
            flags[r] = next();
            assertEquals(String.valueOf(7 + r), extra(flags[r], "app_flag"));
        }
        Activity host = AppDriver.launch(flags[0]); // offered, then fetched from the stand-in
        // The positive button accepts the download offer. The app then fetches the package file
        // and starts the installer with an APK MIME type.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is read as a zip, and its first entry must name the expected
        // package.
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(new File(install.getData().getPath())))) {
            apk.getNextEntry();
            assertTrue(new String(apk.readAllBytes(), StandardCharsets.UTF_8).contains("Package: com.isq.view"));
        }
        // The host closes on its own within 5 s once the installer is started.
        assertTrue(AppDriver.runUntil(host::isFinishing, 5000));
    }

    @Test
    public void adsShowTurnAndOpenTheirDetailWeatherLineFromTheStandIn() throws Exception {
        View personal = main.personalFragment.getView();
        ViewPager pager = (ViewPager) personal.findViewById(R.id.vp_govern_adv);
        LinearLayout dots = (LinearLayout) personal.findViewById(R.id.ll_dots);
        // Ads load asynchronously, so the test waits up to 10 s for a three-page adapter. One
        // indicator dot must exist per page, and the first dot is selected.
        assertTrue(AppDriver.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 10000));
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // After 5 s the pager has turned to page 1 by itself, and the selection has moved to the
        // second dot.
        idleFor(5000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());

        // The expected weather is read from the same JSON the app fetched: the first entry of
        // f.f1. Codes fb and fh go through WEATHER_NAMES, and fd is shown with a °C suffix.
        JSONObject day = new JSONObject(fetch(server.getBaseUrl() + "weather/101200101"))
                .getJSONObject("f").getJSONArray("f1").getJSONObject(0);
        assertEquals(AgentTypeMap.WEATHER_NAMES.get(day.getString("fb")), text(main, R.id.weather_tv));
        assertEquals(day.getString("fd") + "°C", text(main, R.id.temperature_tv));
        assertEquals(AgentTypeMap.WEATHER_NAMES.get(day.getString("fh")), text(main, R.id.pollution_tv));

        // Tapping a page must open ImageDetailActivity with the ad's JSON in the json extra.
        pager.getChildAt(0).performClick();
        Intent detailIntent = next();
        assertEquals(ImageDetailActivity.class.getName(), target(detailIntent));
        Activity detail = AppDriver.launch(detailIntent);
        // AdvImgPath holds '#'-separated lines, and the detail text must contain each one.
        for (String line : new JSONObject(detailIntent.getStringExtra("json")).getString("AdvImgPath").split("#")) {
            assertTrue(line, text(detail, R.id.tv).contains(line));
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv).getVisibility());
    }

    @Test
    public void chosenMenusBecomeShortcutsAndEditModeRemovesThem() {
        // The current cell count includes the trailing add cell.
        int cells = grid(0).getCount();
        // Row 4 of group 0 is checked. The string returned also pins the group order and the first
        // five item titles.
        String lists = chooseMenus(0, 4);
        assertTrue(lists, lists.startsWith("政府,生活, / 养老金年审,公积金提取,车辆管理,交通违章,政务汇总,"));
        GridView personal = grid(0);
        assertEquals(cells + 1, personal.getCount());
        int chosen = cell(personal, "政务汇总");
        // With one shortcut added, the new cell sits at cells - 1, just before the add cell, which
        // moves to the end.
        assertEquals(cells - 1, chosen);
        tap(personal, chosen);
        Intent web = next();
        assertEquals("http://www.wh.gov.cn/sjydd/wx/", extra(web, "url"));
        assertEquals(main.getString(R.string.govermen_all), extra(web, "title"));

        // The long click needs a view, so one is built for position 0 and passed as the clicked
        // cell.
        View cell = personal.getAdapter().getView(0, null, personal);
        personal.getOnItemLongClickListener().onItemLongClick(personal, cell, 0, 0);
        CommonMenuAdapter adapter = (CommonMenuAdapter) personal.getAdapter();
        assertTrue(adapter.isEditMode());
        // Cell 0 is a built-in shortcut, so its delete icon stays hidden in edit mode. Only chosen
        // shortcuts can be removed.
        assertEquals(View.GONE, adapter.getView(0, null, personal).findViewById(R.id.menu_delete_iv).getVisibility());
        adapter.getView(chosen, null, personal).findViewById(R.id.menu_delete_iv).performClick();
        // Deleting the chosen shortcut takes the count back to where it started, add cell
        // included.
        assertEquals(cells, personal.getCount());
        tap(personal, 0); // any tap leaves edit mode and opens nothing
        assertFalse(adapter.isEditMode());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tappingTheChoosersFooterBesideItsButtonOpensNothing() {
        GridView personal = grid(0);
        // The last cell is the add cell, which opens the chooser.
        tap(personal, personal.getCount() - 1);
        Activity chooser = AppDriver.launch(next());
        ListView groups = (ListView) chooser.findViewById(R.id.menu_favorite_listview);
        // The list's last row is its footer area, not a group, so tapping it starts nothing and
        // leaves the chooser open.
        tap(groups, groups.getCount() - 1);
        assertEquals(null, shadowOf(chooser).getNextStartedActivity());
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void shortcutsSavedWhenNoneWereAtTheStartShowOnTheRefresh() throws Exception {
        // The stored shortcuts are cleared first, so the restarted home screen begins with none
        // saved.
        CheckedMenuStore.deleteAll(main);
        main = restart();
        // The shortcuts are saved only after the screen is up, so they can appear only through
        // refreshCommonMenus().
        CheckedMenuStore.insertAll(main, MenuProvider.getPersonalMenus());
        main.personalFragment.refreshCommonMenus();
        // The expected count is one cell per personal menu plus the add cell.
        assertEquals(MenuProvider.getPersonalMenus().size() + 1, grid(0).getCount());
    }

    @Test
    public void afterLoginTheShortcutsShowBalancesAndOwedBills() {
        // Rows of group 1 are checked in the order given, and that order decides the order of the
        // new shortcuts.
        chooseMenus(1, 0, 3, 1, 2); // 手机充值, 宽带缴费, 水费, 电费 become rows 4 to 7
        GridView personal = grid(0);
        assertEquals("水费", item(personal, 6).getTitle());
        tap(personal, cell(personal, "公积金余额"));
        // Logging in is what triggers the balance and bill requests for the shortcuts.
        logIn(next());
        // Bills arrive asynchronously, so the test waits for row 7's text before checking the
        // others. Rows 1 to 3 get formatted balances with thousands separators.
        assertTrue(AppDriver.runUntil(() -> "本月应缴148.40".equals(item(personal, 7).getText()), 10000));
        assertEquals("本月应缴36.50", item(personal, 6).getText());
        assertEquals("42,600.50", item(personal, 1).getText());
        assertEquals("3,256.80", item(personal, 2).getText());
        assertEquals("18,640.00", item(personal, 3).getText());
        // The balance must also reach the rendered cell view, not only the item's text field.
        assertTrue(AppDriver.texts(personal.getAdapter().getView(2, null, personal)).contains("3,256.80"));
    }

    @Test
    public void chosenHeaderBackgroundShowsAndIsKeptOnTheNextStart() throws Exception {
        View top = main.personalFragment.getView().findViewById(R.id.main_home_top_ll);
        // getCreatedFromResId identifies which drawable resource the background was built from, so
        // the default and the chosen one can be compared.
        assertEquals(R.drawable.main_home_top_bg1, shadowOf(top.getBackground()).getCreatedFromResId());
        top.performClick();
        Intent pick = next();
        Activity backgrounds = AppDriver.launch(pick);
        backgrounds.findViewById(R.id.bg3_iv).performClick();
        // The picker's result code and intent are handed back by hand, as the system would on
        // return.
        shadowOf(main).receiveResult(pick, shadowOf(backgrounds).getResultCode(), shadowOf(backgrounds).getResultIntent());
        assertEquals(R.drawable.main_home_top_bg3, shadowOf(top.getBackground()).getCreatedFromResId());

        // After a fresh start the choice must still be there, so it is kept beyond the activity's
        // lifetime.
        main = restart();
        top = main.personalFragment.getView().findViewById(R.id.main_home_top_ll);
        assertEquals(R.drawable.main_home_top_bg3, shadowOf(top.getBackground()).getCreatedFromResId());
    }

    @Test
    public void resultPagesShowTheirLinesGoBackAndOpenTheirEntries() {
        ActivityNavigator.openResultPageWithText(main, "水费", "缴费成功", MainActivity.class.getName(),
                new ArrayList<>(Arrays.asList("缴费户号：1001", "缴费金额：36.50")));
        Activity result = AppDriver.launch(next());
        assertTrue(result instanceof ResultActivity);
        String shown = AppDriver.describe(result);
        assertTrue(shown, shown.contains("缴费成功") && shown.contains("缴费户号：1001") && shown.contains("缴费金额：36.50"));
        // Back from the result page must start the class named in the call, not just finish.
        result.onBackPressed();
        assertEquals(MainActivity.class.getName(), target(next()));

        // Each bottom entry's view id is paired with the screen it must open. Some entries expect
        // MainActivity, and others expect the login screen or the pension review.
        Object[][] entries = {
                {R.id.gjj_balance_ll, MainActivity.class}, {R.id.wht_ll, LoginActivity.class},
                {R.id.ylj_balance_ll, MainActivity.class}, {R.id.road_pay_ll, LoginActivity.class},
                {R.id.medicine_ll, MainActivity.class}, {R.id.pension_check_year_ll, OldMoneyApplyActivity.class}};
        // A fresh result page is opened for each entry, because any entry click finishes the page.
        for (Object[] e : entries) {
            ActivityNavigator.openResultWithBottomPageWithText(main, "绑定银行卡", "绑定成功",
                    MainActivity.class.getName(), new ArrayList<>(Arrays.asList("尾号8002")));
            Activity page = AppDriver.launch(next());
            assertTrue(AppDriver.describe(page).contains("尾号8002"));
            page.findViewById((int) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), target(next()));
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void rules_noRecordsShowTheNullTextBookingPageGetsThePhoneDeclinedDownloadClosesTheHost() {
        GridView life = grid(2);
        tap(life, cell(life, "预约挂号"));
        // The booking cell is gate G. Logging in as the second seeded user shows that the phone
        // number comes from whoever is logged in.
        WebViewActivity web = (WebViewActivity) AppDriver.launch(logIn(next(), "wangwu"));
        // TABLE[15] is the row for index 17, whose address ends with the phone parameter. The
        // loaded URL must be that address with the user's phone appended.
        assertEquals(TABLE[15][4] + "13800000003",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        GridView personal = grid(0);
        String none = main.getString(R.string.bal_null_error);
        // This user has no records, so all three balance rows show the bal_null_error text instead
        // of amounts.
        assertTrue(AppDriver.runUntil(() -> none.equals(item(personal, 1).getText()), 10000));
        assertEquals(none, item(personal, 2).getText());
        assertEquals(none, item(personal, 3).getText());

        GridView gov = grid(1);
        tap(gov, cell(gov, "更多推荐"));
        Activity more = AppDriver.launch(next());
        // findViewById returns the first select_item in the container, which is the first partner
        // row, app_flag "7".
        more.findViewById(R.id.container).findViewById(R.id.select_item).performClick();
        Activity host = AppDriver.launch(next());
        // Declining the download finishes the host and starts neither a download nor an installer.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(host.isFinishing());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
