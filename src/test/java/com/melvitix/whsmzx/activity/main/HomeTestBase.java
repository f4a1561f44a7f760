package com.melvitix.whsmzx.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.fragment.CommonFragment;
import com.melvitix.whsmzx.fragment.GovermentFragment;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared start for the home-service tests: the app from its launcher to the home screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {

    BackendServer server;
    MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = new BackendServer(BackendServer.portSetting()).start();
        Platform.baseUrl = server.getBaseUrl();
        main = restart();
    }

    @After
    public void stopServer() {
        AppDriver.finishRequests();
        server.stop();
    }

    /** Launches the app as a returning user (guide seen) and follows it to the home screen. */
    MainActivity restart() throws Exception {
        return AppDriver.startReturningUser();
    }

    /** The menu grid of a tab (0 personal, 1 government, 2 life). */
    GridView grid(int tab) {
        int[] tabs = {R.id.ll_personal, R.id.ll_goverment, R.id.ll_myacc};
        main.findViewById(tabs[tab]).performClick();
        View page = (tab == 0 ? main.personalFragment : tab == 1 ? GovermentFragment.newInstance(null)
                : CommonFragment.newInstance(null)).getView();
        return (GridView) page.findViewById(R.id.common_gridView);
    }

    static MenuItem item(AdapterView<?> grid, int position) {
        return (MenuItem) grid.getAdapter().getItem(position);
    }

    /** Taps a cell of a grid or a row of a list, as a finger does. */
    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.runUntil(() -> true, 0);
    }

    static Intent next() {
        Intent i = AppDriver.nextStarted(10000);
        assertNotNull("nothing was started", i);
        return i;
    }

    static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Logs in on the login screen that an intent opens, as zhangsan (seeded); the next screen's intent. */
    static Intent logIn(Intent loginIntent) {
        return logIn(loginIntent, "zhangsan");
    }

    static Intent logIn(Intent loginIntent, String user) {
        assertEquals(LoginActivity.class.getName(), target(loginIntent));
        AppDriver.logIn(AppDriver.launch(loginIntent), user);
        return next();
    }

    /**
     * My menus: opens the chooser from the personal grid's last cell, opens a group, checks the
     * rows in the order given and confirms; the results go back as the system returns them.
     * Returns the titles that the two lists showed: "groups / items".
     */
    String chooseMenus(int group, int... rows) {
        GridView personal = grid(0);
        tap(personal, personal.getCount() - 1);
        Intent chooserIntent = next();
        Activity chooser = AppDriver.launch(chooserIntent);
        ListView groups = (ListView) chooser.findViewById(R.id.menu_favorite_listview);
        tap(groups, group);
        Intent groupIntent = next();
        Activity items = AppDriver.launch(groupIntent);
        ListView list = (ListView) items.findViewById(R.id.menu_favorite_listview);
        for (int row : rows) {
            list.getAdapter().getView(row, null, list).findViewById(R.id.menu_check_cb).performClick();
            AppDriver.runUntil(() -> true, 0);
        }
        items.findViewById(R.id.main_finish2).performClick();
        shadowOf(chooser).receiveResult(groupIntent, shadowOf(items).getResultCode(), null);
        shadowOf(main).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), null);
        AppDriver.runUntil(() -> true, 0);
        return titles(groups) + " / " + titles(list);
    }

    static String titles(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object o = list.getAdapter().getItem(p);
            out.append(o instanceof MenuItem ? ((MenuItem) o).getTitle() + "," : "");
        }
        return out.toString();
    }

    /** Clicks the button of the dialog on top (AlertDialog.BUTTON_POSITIVE / NEGATIVE). */
    static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        AppDriver.runUntil(() -> true, 0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String extra(Intent i, String key) {
        Bundle b = i.getExtras();
        Object v = b == null ? null : b.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** A page of this machine's stand-in, as a browser fetches it. */
    static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The position of the grid cell with this title. */
    static int cell(AdapterView<?> grid, String title) {
        for (int p = 0; p < grid.getCount(); p++) {
            if (item(grid, p) != null && title.equals(item(grid, p).getTitle())) {
                return p;
            }
        }
        throw new AssertionError("no cell " + title);
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }
}
