package com.melvitix.whsmzx.activity.bindcard;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.personal.MyWalletActivity;
import com.melvitix.whsmzx.activity.splash.SplashActivity;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.fragment.PersonalFragment;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.menu.MenuProvider;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;
import com.melvitix.whsmzx.util.FormatUtils;
import com.melvitix.whsmzx.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The jobs of issue 8: binding a card, opening the e-account, adding a card, changing the bound card. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    BackendServer server;
    MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = new BackendServer(BackendServer.portSetting()).start();
        Platform.baseUrl = server.getBaseUrl();
        AppDriver.freshProcess();
        MenuProvider.menuUpdated = false;
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "guide_statue", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        main = (MainActivity) AppDriver.followNext(20000);
        AppDriver.runUntil(() -> false, 1000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static Intent next() {
        Intent i = AppDriver.nextStarted(10000);
        assertNotNull("nothing was started", i);
        return i;
    }

    static Activity follow() {
        return AppDriver.launch(next());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the personal tab's 市民卡 and logs in as the user on the login screen it opens; the next screen. */
    Activity cityCard(String user) {
        main.findViewById(R.id.ll_personal).performClick();
        GridView grid = (GridView) PersonalFragment.newInstance(null).getView().findViewById(R.id.common_gridView);
        for (int p = 0; p < grid.getCount(); p++) {
            Object m = grid.getAdapter().getItem(p);
            if (m instanceof MenuItem && "市民卡".equals(((MenuItem) m).getTitle())) {
                grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
            }
        }
        Activity login = follow();
        type(login, R.id.et_username, user);
        type(login, R.id.et_login_pwd, "abc12345");
        tap(login, R.id.btn_login);
        return follow();
    }

    /** Waits until the condition holds, running the app. */
    static void await(java.util.function.BooleanSupplier condition) {
        assertTrue(AppDriver.runUntil(condition, 10000));
    }

    @Test
    public void job1_bindAnOtherBankCardAndOpenTheEAccount() {
        BindCardActivity bind = (BindCardActivity) cityCard("wangwu");
        assertEquals(MyWalletActivity.class.getName(), bind.callerClassName);
        await(() -> bind.tokenName != null);
        type(bind, R.id.et_cardnumber, "6222020200556677");
        tap(bind, R.id.btn_next);
        await(() -> "中国工商银行".equals(text(bind, R.id.tv_bankname)));
        assertEquals("13800000003", text(bind, R.id.et_phone));
        await(() -> text(bind, R.id.et_captcha).equals(server.lastSmsCode("13800000003")));
        tap(bind, R.id.btn_next);
        Activity pwd = follow();
        assertTrue(bind.isFinishing());
        type(pwd, R.id.et_pwd, "123456");
        type(pwd, R.id.et_pwd_confirm, "123456");
        tap(pwd, R.id.btn_next);
        assertEquals(pwd.getString(R.string.psw_simple_error), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_pwd, "135790");
        type(pwd, R.id.et_pwd_confirm, "135790");
        tap(pwd, R.id.btn_next);
        Activity result = follow();
        assertEquals("8888001000000003", text(result, R.id.account_tv));
        assertEquals("王五", text(result, R.id.name_tv));
        assertEquals(FormatUtils.today(), text(result, R.id.date_tv));
        result.onBackPressed();
        assertEquals(MyWalletActivity.class.getName(), next().getComponent().getClassName());
    }
}
