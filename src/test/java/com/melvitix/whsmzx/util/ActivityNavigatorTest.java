package com.melvitix.whsmzx.util;

import android.content.Intent;
import android.provider.Settings;

import com.melvitix.whsmzx.activity.login.LoginJobsTest;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.payment.PhonePayActivity;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The sign-in gate: where each ActivityNavigator variant leads (guarded, bind-checked, bind-flag,
 * no-account, open-flag) for a logged-out user, logged-in users without a bound card and a user
 * with everything in place.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    private static final String TARGET = PhonePayActivity.class.getName();

    private BackendServer server;
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start();
        Platform.baseUrl = server.getBaseUrl();
        home = LoginJobsTest.home();
        main = home.get();
    }

    @After
    public void tearDown() {
        AppDriver.finishRequests();
        home.destroy();
        server.stop();
    }

    /**
     * The screen that opening the target leads to, with the gate's flags it carries; "?" marks a
     * detour screen that lost the target (its "classname").
     */
    private static String opens(Runnable open) {
        open.run();
        Intent next = AppDriver.nextStarted(10000);
        if (next == null) {
            return "nothing";
        }
        String name = next.getComponent().getShortClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        if ("1".equals(next.getStringExtra("bindflag"))) {
            name += "+bind";
        }
        if ("1".equals(next.getStringExtra("openflag"))) {
            name += "+open";
        }
        return TARGET.equals(next.getStringExtra("classname")) || name.startsWith("PhonePay") ? name : name + "?";
    }

    /** Guarded, bind-checked, bind-flag, no-account and open-flag, each from the home screen. */
    private String gate() {
        return String.join(" ", Arrays.asList(
                opens(() -> ActivityNavigator.openGuardedActivityByName(main, TARGET)),
                opens(() -> ActivityNavigator.openBindCheckedActivityByName(main, TARGET)),
                opens(() -> ActivityNavigator.openBindFlagActivityByName(main, TARGET)),
                opens(() -> ActivityNavigator.openNoAcctActivityByName(main, TARGET)),
                opens(() -> ActivityNavigator.openOpenFlagActivityByName(main, TARGET))));
    }

    @Test
    public void loggedOutTheGuardedVariantsAskForTheLogin() {
        assertEquals("LoginActivity PhonePayActivity LoginActivity+bind PhonePayActivity LoginActivity+open", gate());
        // With gesture login set on this device the server's pre-login picks the gesture screen.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-token");
        PrefUtil.putString(main, "patternFlag", "0");
        PrefUtil.putString(main, "LoginId", "zhangsan");
        assertEquals("UnlockPatternActivity", opens(() -> ActivityNavigator.openGuardedActivityByName(main, TARGET)));
        PrefUtil.putString(main, "LoginId", "lisi");
        assertEquals("LoginActivity", opens(() -> ActivityNavigator.openGuardedActivityByName(main, TARGET)));
    }

    @Test
    public void withoutABoundCardTheBindingScreensOpen() {
        // Accounts at the bank, no e-account: the first-login binding screen with the accounts.
        LoginJobsTest.logIn(main, "lisi");
        assertEquals("PhonePayActivity BindCardFirstLoginActivity BindCardFirstLoginActivity"
                + " BindCardFirstLoginActivity BindCardFirstLoginActivity", gate());
        // Nothing at the bank: the plain binding screen.
        LoginJobsTest.logIn(main, "wangwu");
        assertEquals("PhonePayActivity BindCardActivity BindCardActivity BindCardActivity BindCardActivity", gate());
        // An e-account already: the card screens of my_card; the account check lets him through.
        LoginJobsTest.logIn(main, "zhaoliu");
        assertEquals("PhonePayActivity MyCardBindActivity MyCardBindActivity PhonePayActivity PhonePayActivity", gate());
    }

    @Test
    public void withEverythingInPlaceTheTargetOpens() {
        LoginJobsTest.logIn(main, "zhangsan");
        assertEquals("PhonePayActivity PhonePayActivity PhonePayActivity PhonePayActivity PhonePayActivity", gate());
    }
}
