package com.melvitix.whsmzx.activity.bindcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.fragment.PersonalFragment;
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
import static org.junit.Assert.assertTrue;

/** Shared start for the card tests: the app from its launcher to the home screen; the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class CardTestBase {

    protected BackendServer server;
    protected MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = new BackendServer(BackendServer.portSetting()).start();
        Platform.baseUrl = server.getBaseUrl();
        main = AppDriver.startReturningUser();
    }

    @After
    public void stopServer() {
        AppDriver.finishRequests();
        server.stop();
    }

    public static Intent next() {
        Intent i = AppDriver.nextStarted(20000);
        assertNotNull("nothing was started", i);
        return i;
    }

    public static Activity follow() {
        return AppDriver.launch(next());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the personal tab's 市民卡 and logs in as the user on the login screen it opens; the next screen. */
    public Activity cityCard(String user) {
        main.findViewById(R.id.ll_personal).performClick();
        GridView grid = (GridView) PersonalFragment.newInstance(null).getView().findViewById(R.id.common_gridView);
        for (int p = 0; p < grid.getCount(); p++) {
            Object m = grid.getAdapter().getItem(p);
            if (m instanceof MenuItem && "市民卡".equals(((MenuItem) m).getTitle())) {
                grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
            }
        }
        return logIn(user);
    }

    /** Logs in as the user on the login screen that the app starts; the screen that follows. */
    public static Activity logIn(String user) {
        AppDriver.logIn(follow(), user);
        return follow();
    }

    /** Waits until the condition holds, running the app. */
    public static void await(java.util.function.BooleanSupplier condition) {
        assertTrue(AppDriver.runUntil(condition, 20000));
    }

    /** Picks the row of the picker dialog on top and confirms. */
    public static void pick(int row) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.scroll_select_picker)).setValue(row);
        d.findViewById(R.id.scroll_select_confirm).performClick();
    }

    /** Types another bank's card number on a bind screen and taps next: its bank shows, the phone gets the SMS code. */
    public void otherBankCard(Activity bind, String card, String phone, String bank) {
        type(bind, R.id.et_cardnumber, card);
        tap(bind, R.id.btn_next);
        await(() -> bank.equals(text(bind, R.id.tv_bankname)));
        assertEquals(phone, text(bind, R.id.et_phone));
        await(() -> text(bind, R.id.et_captcha).equals(server.lastSmsCode(phone)));
    }
}
