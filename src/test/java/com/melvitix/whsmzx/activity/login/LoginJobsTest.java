package com.melvitix.whsmzx.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.payment.PhonePayActivity;
import com.melvitix.whsmzx.db.CheckedMenuStore;
import com.melvitix.whsmzx.db.MenuDataLoader;
import com.melvitix.whsmzx.fragment.CommonFragment;
import com.melvitix.whsmzx.fragment.PersonalFragment;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.menu.MenuProvider;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;
import com.melvitix.whsmzx.stub.Sessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of login: logging in from a protected entry, the server ending the session, the password's encryption. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private BackendServer server;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start();
        Platform.baseUrl = server.getBaseUrl();
        home = home();
    }

    @After
    public void tearDown() {
        AppDriver.finishRequests();
        home.destroy();
        server.stop();
    }

    /**
     * The home screen as the app reaches it after the splash (its menus seeded), nobody logged in:
     * the app's static state (tab fragments, session, cookies, the one network error dialog) starts
     * afresh as in a new process.
     */
    public static ActivityController<MainActivity> home() {
        AppDriver.freshProcess();
        Context app = RuntimeEnvironment.getApplication();
        SessionManager.logout(app);
        MenuDataLoader.insertAll(app, MenuProvider.getAllMenus());
        CheckedMenuStore.insertAll(app, MenuProvider.getPersonalMenus());
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
    }

    /**
     * Logs the user in on the login screen that the guarded open of the home screen gives (classname
     * MainActivity, from the screen): the user types and taps, the login screen closes and the home
     * screen's own requests after the login (messages, balances) come back.
     */
    public static void logIn(Activity screen, String user) {
        Intent intent = new Intent(screen, LoginActivity.class);
        intent.putExtra("classname", MainActivity.class.getName());
        intent.putExtra("from", screen.getClass().getName());
        Activity login = AppDriver.launch(intent);
        submit(login, user, "135790");
        assertTrue(AppDriver.runUntil(login::isFinishing, 10000));
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());
        AppDriver.runUntil(() -> false, 1000);
    }

    /** Types into the login screen and taps its button. */
    static void submit(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The captcha text that the server keeps for the app's session. */
    private String captcha() {
        String cookie = NetworkRequestTask.cookieStore.get(Sessions.COOKIE);
        return server.sessions().get(cookie.substring(cookie.indexOf('=') + 1)).getCaptcha();
    }

    private static boolean dialogSays(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    /** The user taps 手机充值 on the home screen's 常用 tab. */
    private static void tapPhonePay(MainActivity main) {
        main.findViewById(R.id.ll_myacc).performClick();
        GridView grid = (GridView) CommonFragment.newInstance(null).getView().findViewById(R.id.common_gridView);
        grid.performItemClick(null, 0, 0);
    }

    /** Taps the dialog's button when it shows the message. */
    private static void confirm(String message) {
        assertTrue(AppDriver.runUntil(() -> dialogSays(message), 10000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aProtectedEntryAsksForTheLoginAndThenOpens() {
        tapPhonePay(home.get());
        Activity login = AppDriver.followNext(5000);
        assertTrue(login instanceof LoginActivity);

        submit(login, "", "");
        assertEquals("请输入登录名", ShadowToast.getTextOfLatestToast());
        submit(login, "zhangsan", "");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        submit(login, "nobody", "135790");
        confirm("用户不存在");
        // After a failed login the captcha is asked for.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_img_token).getVisibility());
        assertTrue(AppDriver.runUntil(() -> captcha() != null, 10000));

        ((EditText) login.findViewById(R.id.et_img_token)).setText(captcha());
        submit(login, "zhangsan", "135790");
        Intent next = AppDriver.nextStarted(10000);
        assertEquals(PhonePayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        TextView badge = (TextView) PersonalFragment.newInstance(null).getView().findViewById(R.id.msg_num_tv);
        assertTrue(AppDriver.runUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));
        assertEquals(String.valueOf(server.store().user("zhangsan").unreadMessages()), badge.getText().toString());
        TextView name = (TextView) PersonalFragment.newInstance(null).getView().findViewById(R.id.name_tv);
        assertEquals("张三", name.getText().toString());
        assertTrue(AppDriver.runUntil(() -> !server.store().user("zhangsan").pushDevices.isEmpty(), 10000));
    }

    /** After the dialog: logged out on the home screen, the login screen opened for the home screen. */
    private static void assertLoggedOutTowardsLogin(MainActivity main) {
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next.getStringExtra("classname"));
        assertFalse(SessionManager.isLoggedIn());
        TextView name = (TextView) PersonalFragment.newInstance(null).getView().findViewById(R.id.name_tv);
        assertEquals("未登录", name.getText().toString());
    }

    @Test
    public void theServerEndingTheSessionLogsOutToTheLoginScreen() throws Exception {
        MainActivity main = home.get();
        logIn(main, "lisi");
        // Another device logs in as lisi (a session of its own): this one is forced out.
        Map<String, String> cookies = new HashMap<>(NetworkRequestTask.cookieStore);
        NetworkRequestTask.cookieStore.clear();
        logIn(main, "lisi");
        NetworkRequestTask.cookieStore.putAll(cookies);
        tapPhonePay(main);
        confirm("您的账号已在其他设备登录，请重新登录");
        assertLoggedOutTowardsLogin(main);

        // Logged in again, the session then times out on the server.
        AppDriver.finishRequests();
        home.destroy();
        server.stop();
        System.setProperty("whsmzx.sessionTimeout", "1");
        try {
            server = new BackendServer(0).start();
        } finally {
            System.clearProperty("whsmzx.sessionTimeout");
        }
        Platform.baseUrl = server.getBaseUrl();
        home = home();
        main = home.get();
        logIn(main, "lisi");
        Thread.sleep(1500);
        tapPhonePay(main);
        confirm("会话已超时，请重新登录");
        assertLoggedOutTowardsLogin(main);
    }

    @Test
    public void theTypedPasswordReachesTheServerEncrypted() {
        // On the login screen the server takes the typed password only encrypted with the time
        // that its Timestamp.do gave this session; the field is emptied once it is encrypted.
        Intent intent = new Intent(home.get(), LoginActivity.class);
        LoginActivity login = (LoginActivity) AppDriver.launch(intent);
        submit(login, "zhangsan", "135790");
        assertTrue(AppDriver.runUntil(login::isFinishing, 10000));
        assertEquals("", login.passwordEdit.getText().toString());
        assertTrue(SessionManager.isLoggedIn());
    }
}
