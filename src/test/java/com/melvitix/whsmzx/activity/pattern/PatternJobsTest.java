/*
 * Exercises the gesture password through real screens against a stub backend started fresh for
 * each test. setUp points Platform.baseUrl at the stub before LoginJobsTest.home builds the main
 * screen, so every request reaches the stub. Helpers walk to the pattern settings, flip the
 * switch, draw on a LockPatternView with synthetic touches and answer dialogs. The server keeps
 * one pattern per device, with an enabled flag and an error count. restart rebuilds the main
 * screen while the preferences and the stored pattern survive, which is how a new app start is
 * simulated.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.login.LoginJobsTest;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.personal.PersonInfoActivity;
import com.melvitix.whsmzx.activity.setting.patternpassword.PatternSettingActivity;
import com.melvitix.whsmzx.fragment.PersonalFragment;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;
import com.melvitix.whsmzx.stub.BackendStore;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DeviceInfo;
import com.melvitix.whsmzx.util.ImageUtil;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.MySlipSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the gesture password: creating it, logging in with it, switching it off, forgetting it. */
@RunWith(RobolectricTestRunner.class)
public class PatternJobsTest {

    /** Drawings as cell numbers (row * 3 + column), in the order drawn. */
    private static final int[] RIGHT = {0, 1, 2, 5};
    /**
     * A second four-cell drawing, used as the wrong one. createAPatternFromTheSettings saves it as
     * the pattern, so there it becomes the right one ("0367").
     */
    private static final int[] WRONG = {0, 3, 6, 7};

    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub pick a free port; the real one is read back through getBaseUrl.
        server = new BackendServer(0).start();
        Platform.baseUrl = server.getBaseUrl();
        home = LoginJobsTest.home();
    }

    @After
    public void tearDown() {
        // Outstanding requests are finished before the main screen and then the server go away.
        AppDriver.finishRequests();
        home.destroy();
        server.stop();
    }

    /** zhangsan's gesture login on this device as the server keeps it. */
    private BackendStore.Pattern serverPattern() {
        // Patterns are keyed by the device id. The id goes through nullToEmpty, so a null id still
        // yields a key.
        return server.store().user("zhangsan").patterns.get(CommonUtil.nullToEmpty(new DeviceInfo(app).getDeviceId()));
    }

    /** A new start of the app: nobody logged in, the preferences and the stored pattern kept. */
    private void restart() {
        // Same order as tearDown: finish requests, destroy, then build a new main screen.
        AppDriver.finishRequests();
        home.destroy();
        home = LoginJobsTest.home();
    }

    /** The user taps the head on 我的 (a protected entry): the screen that the gate opens. */
    private Activity tapProtectedEntry() {
        // followNext waits up to 10 s for the gate's next screen. That screen is the unlock screen
        // when gesture login is on, and otherwise the login screen or PersonInfoActivity.
        PersonalFragment.newInstance(null).getView().findViewById(R.id.userInfo_ll).performClick();
        return AppDriver.followNext(10000);
    }

    /** zhangsan logs in, then 我的 → 设置 → 手势密码管理. */
    private PatternSettingActivity openPatternSettings() {
        LoginJobsTest.logIn(home.get(), "zhangsan");
        Activity info = tapProtectedEntry();
        // Row 0 of the personal info list opens the settings, and row 2 of the settings opens the
        // gesture management.
        tapRow(info.findViewById(R.id.userinfo_container), 0);
        Activity settings = AppDriver.followNext(5000);
        tapRow(settings.findViewById(R.id.container), 2);
        PatternSettingActivity patternSettings = (PatternSettingActivity) AppDriver.followNext(5000);
        // A condition that never holds just runs the looper for 500 ms, letting the screen's
        // start-up work settle.
        AppDriver.runUntil(() -> false, 500);
        return patternSettings;
    }

    private static void tapRow(ViewGroup rows, int index) {
        // Each row's clickable part is its select_item child.
        rows.getChildAt(index).findViewById(R.id.select_item).performClick();
    }

    private static MySlipSwitch toggle(Activity settings) {
        return settings.findViewById(R.id.Switch_trans);
    }

    /** Taps the switch on: the creation screen that it opens. */
    private static Intent tapSwitchOn(PatternSettingActivity settings) {
        toggle(settings).performClick();
        // Turning the switch on does not flip it at once; it starts the creation screen first.
        Intent create = AppDriver.nextStarted(5000);
        assertEquals(CreatePatternActivity.class.getName(), create.getComponent().getClassName());
        return create;
    }

    /** Hands the result of the closed creation screen back to the settings, as the system does. */
    private static void returnTo(PatternSettingActivity settings, Intent create, Activity created) {
        // Only the creation screen's result code is passed back, with no data intent.
        shadowOf(settings).receiveResult(create, shadowOf(created).getResultCode(), null);
        AppDriver.runUntil(() -> false, 500);
    }

    /** zhangsan switches gesture login on with RIGHT; the settings screen with the switch on. */
    private PatternSettingActivity patternOn() {
        PatternSettingActivity settings = openPatternSettings();
        Intent intent = tapSwitchOn(settings);
        Activity create = AppDriver.launch(intent);
        // The first drawing proposes the pattern and the second confirms it.
        draw(create.findViewById(R.id.gesturepwd_create_lockview), RIGHT);
        draw(create.findViewById(R.id.gesturepwd_create_lockview), RIGHT);
        confirm("手势密码设置成功");
        returnTo(settings, intent, create);
        return settings;
    }

    /** With gesture login on, a new start and a protected entry: the unlock screen. */
    private UnlockPatternActivity unlockScreen() {
        patternOn();
        restart();
        return (UnlockPatternActivity) tapProtectedEntry();
    }

    /** A finger drawing through the cells, as the user does on the grid. */
    static void draw(LockPatternView grid, int... cells) {
        // All events share one timestamp; only their positions and actions differ.
        long t = SystemClock.uptimeMillis();
        // Runs one step past the last cell, so the final cell is sent twice. For RIGHT {0,1,2,5}:
        // DOWN on 0, MOVE on 1, 2 and 5, then UP on 5.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            // Aims at the cell centre, at 1/6, 3/6 or 5/6 of the grid's size. Cell 5 is column 2
            // and row 1, so x = width*5/6 and y = height*3/6.
            float x = grid.getWidth() * (cell % 3 * 2 + 1) / 6f;
            float y = grid.getHeight() * (cell / 3 * 2 + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < cells.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        // A condition that already holds runs the posted work once and returns.
        AppDriver.runUntil(() -> true, 0);
    }

    /** What the grid shows: the drawing (cell numbers) and its mode. */
    static LockPatternView.SavedState shown(LockPatternView grid) {
        // The saved state exposes the drawing as serializedPattern and the DisplayMode as an
        // ordinal.
        return (LockPatternView.SavedState) grid.onSaveInstanceState();
    }

    private static boolean dialogSays(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // False when there is no dialog or it is hidden. The message is a CharSequence, so it goes
        // through String.valueOf before comparing.
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    /** Waits for the message dialog and taps its 确定. */
    private static void confirm(String message) {
        // The expected message doubles as the failure text if no such dialog shows within 10 s.
        assertTrue(message, AppDriver.runUntil(() -> dialogSays(message), 10000));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    private static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        AppDriver.runUntil(() -> true, 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void createAPatternFromTheSettings() {
        PatternSettingActivity settings = openPatternSettings();
        // The switch starts off because no pattern has been made yet.
        assertFalse(toggle(settings).isChecked());
        Intent intent = tapSwitchOn(settings);
        Activity create = AppDriver.launch(intent);
        LockPatternView grid = create.findViewById(R.id.gesturepwd_create_lockview);
        View preview0 = create.findViewById(R.id.gesturepwd_setting_preview_0);

        // Three cells are too few: the grid keeps them in Wrong mode and clears them after about
        // two seconds.
        draw(grid, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(create, R.id.gesturepwd_create_text));
        assertEquals("012", shown(grid).serializedPattern);
        assertEquals(LockPatternView.DisplayMode.Wrong.ordinal(), shown(grid).displayMode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("", shown(grid).serializedPattern);

        draw(grid, RIGHT);
        assertEquals("请再次绘制解锁图案", text(create, R.id.gesturepwd_create_text));
        // The preview marks the cells of the first drawing. Cell 0 is in RIGHT and cell 3 is not.
        assertEquals(R.drawable.gesture_create_grid_selected, shadowOf(preview0.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.gesture_create_grid_unselected,
                shadowOf(create.findViewById(R.id.gesturepwd_setting_preview_3).getBackground()).getCreatedFromResId());
        // the same cells in another order do not confirm
        draw(grid, 5, 2, 1, 0);
        assertEquals("与上次绘制不一致，请重新绘制", text(create, R.id.gesturepwd_create_text));
        // The again button drops the first drawing and clears the preview.
        create.findViewById(R.id.gesturepwd_again).performClick();
        assertEquals("绘制解锁图案", text(create, R.id.gesturepwd_create_text));
        assertEquals(R.drawable.gesture_create_grid_unselected, shadowOf(preview0.getBackground()).getCreatedFromResId());

        draw(grid, WRONG);
        draw(grid, WRONG);
        // The pattern is saved only once this success dialog is confirmed and the screen finishes.
        confirm("手势密码设置成功");
        assertTrue(create.isFinishing());
        returnTo(settings, intent, create);
        assertTrue(toggle(settings).isChecked());
        // patternFlag "0" marks gesture login as on, and "1" as off in the later tests.
        assertEquals("0", PrefUtil.getString(app, "patternFlag", ""));
        assertTrue(serverPattern().enabled());
        // The device also keeps the pattern locally, so PatternChecker accepts WRONG as "0367".
        assertTrue(new PatternChecker(app).check(PatternChecker.stringToPattern("0367")));
    }

    @Test
    public void logInWithThePattern() {
        UnlockPatternActivity unlock = unlockScreen();
        // The title shows the login name masked.
        assertEquals("登录名:138****0001", text(unlock, R.id.gesturepwd_unlock_title));
        assertEquals("张", text(unlock, R.id.tv_name));
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.rl_name).getVisibility());
        LockPatternView grid = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        TextView tip = unlock.findViewById(R.id.gesturepwd_unlock_failtip);

        // A too-short drawing is refused with a toast before any request, so the server's error
        // count stays 0.
        draw(grid, 0, 1, 2);
        assertEquals("手势至少划过４个点，请重新绘制", ShadowToast.getTextOfLatestToast());
        AppDriver.runUntil(() -> false, 300);
        assertEquals(0, serverPattern().errorCnt);

        draw(grid, WRONG);
        // The tip counts down the tries left, one per wrong drawing.
        assertTrue(AppDriver.runUntil(() -> "手势密码不正确，还可以再试5次".equals(tip.getText().toString()), 10000));
        assertEquals(Color.RED, tip.getCurrentTextColor());
        assertEquals(LockPatternView.DisplayMode.Wrong.ordinal(), shown(grid).displayMode);
        draw(grid, WRONG);
        assertTrue(AppDriver.runUntil(() -> "手势密码不正确，还可以再试4次".equals(tip.getText().toString()), 10000));

        draw(grid, RIGHT);
        Intent next = AppDriver.nextStarted(10000);
        assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SessionManager.isLoggedIn());
        // A right drawing logs in, opens the protected screen and resets the server's error count.
        assertEquals(0, serverPattern().errorCnt);
    }

    @Test
    public void theSixthWrongPatternEndsGestureLogin() {
        UnlockPatternActivity unlock = unlockScreen();
        LockPatternView grid = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        TextView tip = unlock.findViewById(R.id.gesturepwd_unlock_failtip);
        // Five wrong drawings count the tries down from 5 to 1.
        for (int left = 5; left > 0; left--) {
            String says = "手势密码不正确，还可以再试" + left + "次";
            draw(grid, WRONG);
            assertTrue(AppDriver.runUntil(() -> says.equals(tip.getText().toString()), 10000));
        }
        // The sixth wrong drawing disables the pattern on the server and sends the user to the
        // password login.
        draw(grid, WRONG);
        confirm("您输入的手势密码错误次数已超过限制，手势密码已失效，请使用登录密码登录");
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(5000).getComponent().getClassName());
        assertFalse(serverPattern().enabled());

        restart();
        // After the pattern is lost, the gate goes straight to the login screen.
        assertTrue(tapProtectedEntry() instanceof LoginActivity);
    }

    @Test
    public void withoutANetworkTheUnlockScreenGoesToTheLogin() {
        UnlockPatternActivity unlock = unlockScreen();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the unlock screen gives up with a dialog and goes to the login
        // instead of logging in.
        shadowOf(cm).setActiveNetworkInfo(null);
        draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), RIGHT);
        confirm("网络未连接");
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(5000).getComponent().getClassName());
        assertFalse(SessionManager.isLoggedIn());
    }

    @Test
    public void theUnlockScreenShowsTheSavedHead() throws Exception {
        // A saved name and head image name in the preferences, plus a matching file in the image
        // directory, are what the unlock screen shows.
        PrefUtil.putString(app, "username", "张三");
        PrefUtil.putString(app, "imagename", "u1001.png");
        File file = new File(ImageUtil.getImageDir(app), "u1001.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, UnlockPatternActivity.class).putExtra("classname", MainActivity.class.getName());
        Activity unlock = AppDriver.launch(intent);
        ImageView head = unlock.findViewById(R.id.main_head_img);
        assertEquals(View.VISIBLE, head.getVisibility());
        // The drawable's 24-pixel width shows it came from the saved file.
        assertEquals(24, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        // With these preferences saved, the name row is hidden.
        assertEquals(View.GONE, unlock.findViewById(R.id.rl_name).getVisibility());
    }

    @Test
    public void switchThePatternOff() {
        PatternSettingActivity settings = patternOn();
        // the server refuses: the switch goes back on
        PrefUtil.putString(app, "LoginId", "lisi");
        toggle(settings).performClick();
        userDialogButton("是否关闭手势密码", R.id.user_dialog_confirm);
        assertTrue(AppDriver.runUntil(() -> dialogSays("登录名与登录用户不符"), 10000));
        assertTrue(toggle(settings).isChecked());
        PrefUtil.putString(app, "LoginId", "zhangsan");

        toggle(settings).performClick();
        // Cancelling the question leaves the switch and the server pattern on.
        userDialogButton("是否关闭手势密码", R.id.user_dialog_cancel);
        assertTrue(toggle(settings).isChecked());
        assertTrue(serverPattern().enabled());

        toggle(settings).performClick();
        userDialogButton("是否关闭手势密码", R.id.user_dialog_confirm);
        // The switch-off finishes asynchronously; patternFlag turning "1" is what the test waits
        // for.
        assertTrue(AppDriver.runUntil(() -> "1".equals(PrefUtil.getString(app, "patternFlag", "")), 10000));
        assertFalse(toggle(settings).isChecked());
        assertFalse(serverPattern().enabled());

        // giving up while creating keeps it off
        Intent intent = tapSwitchOn(settings);
        Activity create = AppDriver.launch(intent);
        // Backing out of creation asks first; confirming finishes the screen without a pattern.
        create.findViewById(R.id.backBtn).performClick();
        assertTrue(dialogSays("确定不设置手势密码？"));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppDriver.runUntil(create::isFinishing, 10000));
        returnTo(settings, intent, create);
        assertFalse(toggle(settings).isChecked());
        assertEquals("1", PrefUtil.getString(app, "patternFlag", ""));

        restart();
        // With gesture login off, a new start sends the protected entry to the login screen.
        assertTrue(tapProtectedEntry() instanceof LoginActivity);
    }

    /** Taps a button of the dialog that shows the message (UserDefinedDialog). */
    private static void userDialogButton(String message, int button) {
        // The question comes from a plain Dialog, not an AlertDialog, so it is found through
        // ShadowDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertEquals(message, ((TextView) d.findViewById(R.id.user_dialog_message)).getText().toString());
        d.findViewById(button).performClick();
        AppDriver.runUntil(() -> true, 0);
    }

    @Test
    public void aForgottenPatternGoesToThePasswordLogin() {
        UnlockPatternActivity unlock = unlockScreen();
        unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        assertTrue(dialogSays("忘记手势密码，需使用登录密码登录"));
        // The negative button only closes the dialog; the unlock screen stays.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(unlock.isFinishing());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        unlock.findViewById(R.id.gesturepwd_unlock_other).performClick();
        Activity other = AppDriver.followNext(5000);
        assertTrue(other instanceof LoginActivity);
        // The other-account link opens a login with an empty user name.
        assertEquals("", ((EditText) other.findViewById(R.id.et_username)).getText().toString());

        // The pattern is still on, so the protected entry shows the unlock screen again.
        unlock = (UnlockPatternActivity) tapProtectedEntry();
        unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(unlock.isFinishing());
        assertEquals("1", PrefUtil.getString(app, "patternFlag", ""));
        // Confirming the forgotten pattern turns gesture login off and removes the local pattern,
        // so RIGHT ("0125") no longer passes.
        assertFalse(new PatternChecker(app).check(PatternChecker.stringToPattern("0125")));
        Activity login = AppDriver.followNext(5000);
        // The login screen carries the protected target in "classname" and opens it after a
        // password login.
        assertEquals(PersonInfoActivity.class.getName(), login.getIntent().getStringExtra("classname"));
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("135790");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(PersonInfoActivity.class.getName(), AppDriver.nextStarted(10000).getComponent().getClassName());
    }
}
