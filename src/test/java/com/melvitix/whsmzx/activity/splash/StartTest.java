/*
 * Starts SplashActivity under Robolectric against a local BackendServer and follows which screen
 * it starts next. Depending on the version the server reports, it shows either a latest-version
 * toast or an update dialog. It seeds the checked menus off the main thread and sends a first run
 * through the two-page guide, while later runs go straight to MainActivity. setUp resets the
 * process through AppDriver and points Platform.baseUrl at the new server before any activity is
 * built. tearDown finishes requests, clears the version property and stops the server, in that
 * order. nextScreen waits up to 20 s for a started intent and returns its class name, or null when
 * nothing started.
 */
package com.melvitix.whsmzx.activity.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.db.CheckedMenuStore;
import com.melvitix.whsmzx.db.MenuDataLoader;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.AppStart;
import com.melvitix.whsmzx.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: update check, menu seeding, first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshProcess();
        server = new BackendServer(BackendServer.portSetting()).start();
        // Platform.baseUrl is static and must be set before the splash is built, or its requests
        // would miss this server.
        Platform.baseUrl = server.getBaseUrl();
    }

    @After
    public void tearDown() {
        AppDriver.finishRequests();
        // The newer-version property is cleared so that one test's setting does not carry into the
        // next.
        System.clearProperty("whsmzx.latestVersion");
        server.stop();
    }

    private static String nextScreen() {
        Intent next = AppDriver.nextStarted(20000);
        // A null result is kept rather than thrown on, so a test can assert that nothing was
        // started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void latestVersionGoesOnAndSeedsTheMenus() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ViewPagerActivity.class.getName(), nextScreen());
        assertEquals("客户端已经是最新版", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // The seeding step must leave exactly 4 checked menus and at least one entry under the
        // "word_menu" parent.
        assertEquals(4, CheckedMenuStore.loadCheckedMenus(splash).size());
        assertFalse(MenuDataLoader.getMenusByFatherTag(splash, "word_menu").isEmpty());
    }

    @Test
    public void menuSeedingRunsOffTheMainThread() {
        // The activity is fetched before setup(), so its handler can be replaced before onCreate
        // runs and sends anything.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        SplashActivity splash = controller.get();
        // A one-slot array holds the thread, because the anonymous class can only capture
        // effectively final locals and still needs to write the value.
        Thread[] seeder = new Thread[1];
        splash.handler = new SplashHandler(splash) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // Only the go-next message is recorded, and the thread that sends it is the thread
                // that finished seeding.
                if (msg.what == SplashActivity.MSG_GO_NEXT) {
                    seeder[0] = Thread.currentThread();
                }
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        controller.setup();
        assertEquals(ViewPagerActivity.class.getName(), nextScreen());
        assertNotNull(seeder[0]);
        // The go-next message must come from a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), seeder[0]);
    }

    @Test
    public void newerVersionOffersTheUpdateAndLaterGoesOn() {
        // With this property set to "2" the update dialog must appear, within the 20 s wait below.
        System.setProperty("whsmzx.latestVersion", "2");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // The negative button declines the update, and the splash still moves on to the guide.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(ViewPagerActivity.class.getName(), nextScreen());
    }

    @Test
    public void guideHasTwoPagesAndIsShownOnlyOnTheFirstRun() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity guide = AppDriver.followNext(20000);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        // Tapping the last page on its own starts nothing within 500 ms; only
        // AppStart.throughGuide leads on to MainActivity.
        assertNull(AppDriver.nextStarted(500));
        AppStart.throughGuide(guide);
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(guide.isFinishing());

        // No freshProcess runs between the two starts, so the first run's state is kept and the
        // second splash skips the guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
