/*
 * Drives the real app screens under Robolectric against a local stub backend, so that subclasses
 * can start from a logged-in profile page. Before each test it starts a backend server, retrying
 * while the port is busy, and points the app's base URL at it. It then resets static app state and
 * runs the splash screen, whose started intent builds the home activity kept in `home` and `main`.
 * The helpers chain in a fixed order: a tap, then `next` for the intent it started, then `open` to
 * launch that intent. `idle` and `confirm` let queued work and dialogs settle between steps.
 */
package com.melvitix.whsmzx.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.splash.SplashActivity;
import com.melvitix.whsmzx.fragment.GovermentFragment;
import com.melvitix.whsmzx.fragment.PersonalFragment;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.menu.MenuProvider;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;
import com.melvitix.whsmzx.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared start of the profile, settings and face-check jobs: the app from its launcher, a user logged in on the profile page. */
@RunWith(RobolectricTestRunner.class)
public abstract class PersonalTestBase {

    /**
     * Started anew in each `startApp`, stopped in `stopServer`; null until a start succeeds, which
     * is what ends the retry loop.
     */
    protected BackendServer server;
    /**
     * Controller of the home activity, kept so tests can drive its lifecycle (pause, resume, new
     * intents).
     */
    protected ActivityController<MainActivity> home;
    protected MainActivity main;

    @Before
    public void startApp() {
        // the port of the last test's server may take a moment to be free again
        for (int tries = 0; server == null; tries++) {
            // Counting `tries` from 0 and throwing once it passes 20 allows 22 attempts with 21
            // pauses of 250 between them, about 5.25 seconds in all, before the test fails.
            try {
                server = new BackendServer(BackendServer.portSetting()).start();
            } catch (java.io.IOException e) {
                if (tries > 20) {
                    throw new IllegalStateException(e);
                }
                // A condition that never holds turns `runUntil` into a plain timed pause before
                // the next bind attempt.
                AppDriver.runUntil(() -> false, 250);
            }
        }
        // Set before any activity is built, so every request the app makes from its first screen
        // on goes to this test's server.
        Platform.baseUrl = server.getBaseUrl();
        AppDriver.freshProcess();
        // Static flags survive from one test to the next in the same JVM, so they are reset before
        // the splash screen runs.
        MenuProvider.menuUpdated = false;
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "guide_statue", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The home screen is built from the intent the splash screen started, waiting up to 20
        // seconds for it, so the home gets the extras the splash screen put on it.
        home = Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted(20000)).setup();
        main = home.get();
        // A one-second pause lets the home screen's startup requests finish before the test taps
        // anything.
        AppDriver.runUntil(() -> false, 1000);
    }

    @After
    public void stopServer() {
        // Outstanding requests are finished first, then the server stops.
        AppDriver.finishRequests();
        server.stop();
    }

    /** The personal tab's user line, guarded: the login screen, the user logs in, the profile page opens. */
    protected Activity profile(String user) {
        // Opens the personal tab, then taps its user line. Because nobody is logged in yet, the
        // intent it starts is the login screen.
        main.findViewById(R.id.ll_personal).performClick();
        PersonalFragment.newInstance(null).getView().findViewById(R.id.userInfo_ll).performClick();
        // Logs in on the login screen opened from that intent; the next intent started is then
        // expected to be the profile page.
        AppDriver.logIn(open(next()), user);
        Intent info = next();
        assertEquals(PersonInfoActivity.class.getName(), info.getComponent().getClassName());
        return open(info);
    }

    /** The profile page's 设置: the settings list. */
    protected Activity settings(String user) {
        // Row 0 of the profile list is the settings entry; rows 1 and 2 are version notes and
        // share, as ProfileJobsTest shows.
        row(profile(user), R.id.userinfo_container, 0);
        return open(next());
    }

    /** 政务 → 养老金年审, logged in: the allowance screen. */
    protected Activity allowance() {
        // Logs the user in by way of the profile page and closes that page, so the allowance entry
        // opens without a login screen in between.
        profile("zhangsan").finish();
        main.findViewById(R.id.ll_goverment).performClick();
        GridView grid = (GridView) GovermentFragment.newInstance(null).getView().findViewById(R.id.common_gridView);
        // Every grid item titled 养老金年审 is clicked; null items are skipped. `next` then takes the
        // first intent started.
        for (int p = 0; p < grid.getCount(); p++) {
            Object item = grid.getAdapter().getItem(p);
            if (item != null && "养老金年审".equals(((com.melvitix.whsmzx.bean.MenuItem) item).getTitle())) {
                grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
            }
        }
        Intent i = next();
        assertEquals(OldMoneyApplyActivity.class.getName(), i.getComponent().getClassName());
        return open(i);
    }

    /**
     * Fills in the name and ID number, submits, and pauses so that any toast, dialog or started
     * intent is there to be checked.
     */
    protected static void apply(Activity a, String name, String idNo) {
        ((EditText) a.findViewById(R.id.name_edt)).setText(name);
        ((EditText) a.findViewById(R.id.idno_edt)).setText(idNo);
        a.findViewById(R.id.submit_btn).performClick();
        idle();
    }

    /** Taps row i of a screen's select_item list. */
    protected static void row(Activity a, int container, int i) {
        ((android.widget.LinearLayout) a.findViewById(container)).getChildAt(i).findViewById(R.id.select_item).performClick();
        // The 300 pause after the tap lets the screen the row opens, or its dialog, appear.
        idle();
    }

    /**
     * Waits up to 10 seconds for the next intent the app starts. Failing with a message makes a
     * missing screen show up as the cause rather than a later null pointer.
     */
    protected static Intent next() {
        Intent i = AppDriver.nextStarted(10000);
        assertNotNull("nothing was started", i);
        return i;
    }

    /**
     * Launches the intent as an activity and pauses 300 so its startup requests can run before the
     * caller reads its views.
     */
    protected static Activity open(Intent i) {
        Activity a = AppDriver.launch(i);
        AppDriver.runUntil(() -> false, 300);
        return a;
    }

    protected static void idle() {
        AppDriver.runUntil(() -> false, 300);
    }

    /**
     * Reads the current text of a TextView on an activity; the view must be there, or the cast or
     * the call fails.
     */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * The latest toast since Robolectric's shadow toasts were last reset. It can therefore be a
     * toast from an earlier step if the checked step shows none.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the message dialog that says this and taps its button. */
    protected static void confirm(String message) {
        // Only the latest alert dialog is checked, and only whether its message contains the text.
        // It must show within 10 seconds, or the assertion fails and names the message.
        assertTrue("no dialog: " + message, AppDriver.runUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(message);
        }, 10000));
        // Taps the positive button, then pauses so that the work the dialog's button starts can
        // run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
