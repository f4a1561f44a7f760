package com.melvitix.whsmzx.stub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvitix.whsmzx.R;

import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.splash.SplashActivity;
import com.melvitix.whsmzx.menu.MenuProvider;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.fragment.CommonFragment;
import com.melvitix.whsmzx.fragment.FinanceFragment;
import com.melvitix.whsmzx.fragment.GovermentFragment;
import com.melvitix.whsmzx.fragment.PersonalFragment;
import com.melvitix.whsmzx.http.HttpClientHelper;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric for the start command and the tests: runs the main looper while
 * the app's background requests go on, follows the activities that the app starts, and reads what a
 * screen shows.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Starts each test as a new app process would: Robolectric resets Android's state between tests,
     * not the app's own static state (the home tabs' singleton fragments, the session, cookies).
     */
    public static void freshProcess() {
        // the replies to the earlier process's requests end with it
        finishRequests();
        try {
            for (Class<?> type : new Class<?>[] {PersonalFragment.class, GovermentFragment.class,
                    CommonFragment.class, FinanceFragment.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // a new process has no pooled connections to a server of an earlier test
            Field client = HttpClientHelper.class.getDeclaredField("httpClient");
            client.setAccessible(true);
            if (client.get(null) != null) {
                ((Closeable) client.get(null)).close();
                client.set(null, null);
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
        ActivityManager.getInstance().clear();
        SessionManager.login(null);
        SessionManager.loggedIn = false;
        NetworkRequestTask.cookieStore.clear();
        NetworkRequestTask.errorDialogCount = 0;
    }

    /** Launches the app as a returning user (guide seen) and follows it to the home screen, its requests answered. */
    public static MainActivity startReturningUser() {
        freshProcess();
        MenuProvider.menuUpdated = false;
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "guide_statue", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity home = (MainActivity) followNext(20000);
        runUntil(() -> false, 1500);
        return home;
    }

    /** Types the user's name and the seeded users' password on a login screen and taps its login button. */
    public static void logIn(Activity login, String user) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Runs the app until its requests under way have ended (background work and the replies on the
     * main looper), so that none ends in the next test; a test calls it before it stops the server.
     */
    public static void finishRequests() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        runUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 10000);
    }

    /**
     * Pulls a list up past its end as a finger does: with its last row shown, a touch goes down, moves
     * up a little (the pull starts), then on past the loading view's height, and is lifted; the app's
     * onRefresh runs and the requests that it starts are answered.
     */
    public static void pullUp(PullToRefreshListView view) {
        // (a refresh that was ended scrolls its loading view away first)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        ListView list = view.getRefreshableView();
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 5;
        float[][] moves = {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 30},
                {MotionEvent.ACTION_MOVE, y - 34}, {MotionEvent.ACTION_MOVE, 5}, {MotionEvent.ACTION_UP, 5}};
        for (float[] m : moves) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) m[0], x, m[1], 0));
        }
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; false when it still fails after the timeout. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits for the next activity that the app starts; null if none is started in time. */
    public static Intent nextStarted(long timeoutMs) {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMs);
        return next[0];
    }

    /** Creates, starts and resumes the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows the next started activity and launches it. */
    public static Activity followNext(long timeoutMs) {
        Intent next = nextStarted(timeoutMs);
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return launch(next);
    }

    /** The texts that a screen shows, one a line, behind its activity's name; then the dialog on top. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append("  [dialog]\n");
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** All the texts shown under a view, joined by line breaks. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append("  ").append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
