/*
 * Checks the home screen of a logged-out user who has been through the splash before. setUp resets
 * the app's static state, starts the test backend, writes guide_statue as false, then sets up the
 * splash screen and takes whatever it opens within 20 s as MainActivity. The tests then work the
 * tab bar, the pager's grids, a recreate and the back key on that one instance, and tearDown waits
 * out pending requests before stopping the server.
 */
package com.melvitix.whsmzx.activity.main;

import android.view.KeyEvent;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.splash.SplashActivity;
import com.melvitix.whsmzx.fragment.GovermentFragment;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The home screen of a returning, logged-out user. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Must run before anything else so fragments, session and cookies from an earlier test are
        // gone.
        AppDriver.freshProcess();
        server = new BackendServer(BackendServer.portSetting()).start();
        Platform.baseUrl = server.getBaseUrl();
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "guide_statue", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The cast fails if the splash screen leads anywhere but the home screen.
        main = (MainActivity) AppDriver.followNext(20000);
    }

    @After
    public void tearDown() {
        AppDriver.finishRequests();
        server.stop();
    }

    @Test
    public void tabsSwitchByTapAndBySwipe() {
        main.findViewById(R.id.ll_goverment).performClick();
        // The tabs map to pages personal 0, goverment 1, myacc 2.
        assertEquals(1, main.viewPager.getCurrentItem());
        main.findViewById(R.id.ll_myacc).performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(main.findViewById(R.id.ll_myacc).isSelected());
        // Swiping to page 0 moves the selection to the personal tab and off myacc.
        main.viewPager.setCurrentItem(0);
        assertTrue(main.findViewById(R.id.ll_personal).isSelected());
        assertFalse(main.findViewById(R.id.ll_myacc).isSelected());

        main.findViewById(R.id.ll_finance).performClick();
        // The finance tab needs a login: it starts the login screen and the pager stays on page 0.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(5000).getComponent().getClassName());
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    @Test
    public void gridsShowTheirMenusAndThePersonalShortcuts() {
        // All text in the pager is gathered once, so each title only has to appear somewhere in
        // it.
        String shown = AppDriver.texts(main.viewPager);
        for (String title : new String[] {"养老金年审", "交通违章", "手机充值", "路桥缴费", "市民卡", "公积金余额"}) {
            assertTrue(title, shown.contains(title));
        }
    }

    @Test
    public void aRecreatedHomeScreenGetsNewTabPages() {
        // newInstance(null) hands back the fragment in use, so a different object after recreate
        // means the pages were rebuilt.
        GovermentFragment before = GovermentFragment.newInstance(null);
        AppDriver.finishRequests(); // the home screen's ads have loaded
        main.recreate();
        // Lets the app run once after recreate before the fragment is fetched again.
        AppDriver.runUntil(() -> true, 0);
        assertNotSame(before, GovermentFragment.newInstance(null));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back only shows the toast and leaves the screen open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back with no time passed in between finishes the home screen.
        assertTrue(main.isFinishing());
    }
}
