package com.melvitix.whsmzx.stub;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.splash.SplashActivity;
import com.melvitix.whsmzx.activity.splash.ViewPagerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (a launcher, not a test): starts the backend stand-in on this machine, launches
 * SplashActivity under Robolectric as the system launches the app, follows the app from screen to
 * screen (the update check, the menu seeding, the first-run guide) and prints each screen that it
 * reaches, ending on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("whsmzx.serverLog", System.getProperty("whsmzx.serverLog", "false"));
        BackendServer server = new BackendServer(BackendServer.portSetting()).start();
        System.setProperty("whsmzx.baseUrl", server.getBaseUrl());
        System.setProperty("whsmzx.updateUrl", server.getBaseUrl());
        System.setProperty("whsmzx.webUrl", server.getBaseUrl());
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.print(AppDriver.describe(screen));
        while (!(screen instanceof MainActivity)) {
            screen = AppDriver.followNext(30000);
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            System.out.print(AppDriver.describe(screen));
            if (screen instanceof ViewPagerActivity) {
                throughGuide(screen);
            }
        }
    }

    /** Swipes to the last guide page and taps it, as a user does. */
    public static void throughGuide(Activity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(com.melvitix.whsmzx.R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        AppDriver.runUntil(() -> true, 0);
        System.out.println("  (swiped to page " + (pager.getCurrentItem() + 1) + ", tapped it)");
        int middle = pager.getScrollX() + pager.getWidth() / 2;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() <= middle && middle < page.getRight()) {
                page.performClick();
                return;
            }
        }
    }
}
