/*
 * Robolectric tests drive the message centre, the 我的消息 screen and the detail screen through
 * pushes, logins, taps and finger swipes, then check list rows, load-more footers, marks,
 * deletions and the unread badge. Each test starts its own BackendServer, points Platform.baseUrl
 * at it and starts the app as a returning user, and tearDown lets requests finish before the
 * server stops. Helpers turn a started intent into an opened activity, find the public or personal
 * list, count rows without the footer and wait for a given count. Most tests log in through 我的消息
 * first so the server holds a push device before anything is pushed.
 */
package com.melvitix.whsmzx.push.rely;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.igexin.sdk.PushManager;
import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.bean.MyPushDetail;
import com.melvitix.whsmzx.fragment.PersonalFragment;
import com.melvitix.whsmzx.http.Platform;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.BackendServer;
import com.melvitix.whsmzx.stub.BackendStore;
import com.melvitix.whsmzx.stub.PushService;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;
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

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and push: a push opening the centre, its tabs, marks, deletion, detail, 我的消息. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * The pushed message body; tests find it as the content of the first personal row or of a
     * detail screen.
     */
    private static final String NEWS = "您的电子账户转入200.00元。";
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // baseUrl is set before start() so that any request the app makes while starting reaches
        // this test's server.
        server = new BackendServer(BackendServer.portSetting()).start();
        Platform.baseUrl = server.getBaseUrl();
        start();
    }

    @After
    public void tearDown() {
        // Requests still in flight are finished while the server is up, before it stops.
        AppDriver.finishRequests();
        server.stop();
    }

    /** The app from its launcher to the home screen, as a new process of a returning user. */
    private void start() {
        // main is replaced on every call, so after a second start() the badge refresh in the marks
        // test goes through the newer activity.
        main = AppDriver.startReturningUser();
    }

    private static Intent next() {
        // Waits up to 10000 ms; the assert turns a null into a failure with a message, while tests
        // that expect nothing call AppDriver.nextStarted directly.
        Intent i = AppDriver.nextStarted(10000);
        assertNotNull("nothing was started", i);
        return i;
    }

    private static String target(Intent i) {
        // Needs an explicit intent; an intent without a component would throw here.
        return i.getComponent().getClassName();
    }

    /** Logs in as the user on the login screen that the intent opens; the intent of the screen after it. */
    private static Intent logIn(Intent login, String user) {
        // Precondition: the intent must open the login screen, otherwise the test fails before any
        // login.
        assertEquals(LoginActivity.class.getName(), target(login));
        AppDriver.logIn(AppDriver.launch(login), user);
        return next();
    }

    /** Taps 我的消息 on the personal tab; the intent that it starts. */
    private static Intent tapMyMessages() {
        // The view of the fragment from newInstance(null) must already exist, or getView() returns
        // null and this throws.
        PersonalFragment.newInstance(null).getView().findViewById(R.id.msg_ll).performClick();
        return next();
    }

    /** Logs in through 我的消息 (behind the login gate) and waits for the push registration. */
    private Intent logInThroughMyMessages(String user) {
        Intent myMessages = logIn(tapMyMessages(), user);
        // After the login the app goes on to the screen that was asked for, here 我的消息.
        assertEquals(YPushActivity.class.getName(), target(myMessages));
        // Waits until the server has at least one push device for the user, so later pushes have
        // somewhere to go.
        assertTrue(AppDriver.runUntil(() -> !server.store().user(user).pushDevices.isEmpty(), 10000));
        return myMessages;
    }

    /** The stand-in holds a new message for zhangsan and pushes it; the intent that the push starts. */
    private Intent pushNews() {
        PushService.push(app, server, "zhangsan", "到账提醒", NEWS);
        // Waits only 5000 ms and may return null; open() then fails when it reads the component.
        return AppDriver.nextStarted(5000);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), target(intent));
        // setup() takes the activity through create, start and resume before the lists are read.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // A condition that is already true with a zero timeout gives AppDriver one pass before the
        // controller is returned.
        AppDriver.runUntil(() -> true, 0);
        return c;
    }

    /** A message list: the centre's public (ListView) or personal (SwipeListView) page, or 我的消息's. */
    private static ListView list(Activity a, boolean swipe) {
        // Only the centre has the pager; each of its pages holds its own lv_list, and the list
        // type tells public from personal.
        ViewGroup pager = a.findViewById(R.id.msg_vp);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(R.id.lv_list);
            // instanceof binds tighter than ==, so the test type is compared with swipe: a page
            // without lv_list yields null, which counts as not a SwipeListView.
            if (v instanceof SwipeListView == swipe) {
                return (ListView) v;
            }
        }
        // 我的消息 has no pager and keeps a single list for both tabs, so it lands here, as does a
        // pager where no page matched.
        return a.findViewById(R.id.lv_list);
    }

    private static int rows(ListView list) {
        // The adapter count includes the load-more footer: 10 messages plus one footer give 11 - 1
        // = 10 rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static boolean waitRows(ListView list, int n) {
        return AppDriver.runUntil(() -> rows(list) == n, 10000);
    }

    private static MyPushDetail item(ListView list, int p) {
        // p is an adapter position; the footer position holds no MyPushDetail.
        return (MyPushDetail) list.getAdapter().getItem(p);
    }

    /** The row as the list shows it now. */
    private static View row(ListView list, int p) {
        // A null convertView makes the adapter build a fresh row, so text and colour reflect the
        // data now and not a recycled view.
        return list.getAdapter().getView(p, null, list);
    }

    private static Button loadMore(ListView list) {
        // The footer is the last adapter position: with 10 rows and one footer it is position 10.
        return (Button) row(list, list.getAdapter().getCount() - 1).findViewById(R.id.btn_loadmore);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Drags a row to the left with a finger; its front view slides aside and shows read and del. */
    private static void swipeLeft(ListView list, int p) {
        // The list is measured and laid out at 480 by 1600 so that its children exist and have
        // positions before touches arrive.
        int w = 480;
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, w, 1600);
        // getChildAt indexes visible children, so the adapter position is shifted by the first
        // visible one.
        View child = list.getChildAt(p - list.getFirstVisiblePosition());
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and an x: down at 470, move to 336, move to 10, up at 10, all at
        // the row's vertical middle.
        float[][] moves = {{MotionEvent.ACTION_DOWN, w - 10}, {MotionEvent.ACTION_MOVE, w * 0.7f}, {MotionEvent.ACTION_MOVE, 10},
                {MotionEvent.ACTION_UP, 10}};
        for (float[] m : moves) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) m[0], m[1], y, 0));
        }
        // Idling the main looper for 500 ms lets the slide settle before the front view's offset
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(child.findViewById(R.id.swipelist_frontview).getTranslationX() < 0);
    }

    /** Taps read or del on a row after swiping it open. */
    private static void action(ListView list, int p, int button) {
        swipeLeft(list, p);
        // The buttons are looked up on the same child that was just swiped open.
        list.getChildAt(p - list.getFirstVisiblePosition()).findViewById(button).performClick();
        AppDriver.runUntil(() -> true, 0);
    }

    @Test
    public void aPushOpensTheCentreWithTheNewMessageFirstOnThePersonalTab() throws Exception {
        logInThroughMyMessages("zhangsan");
        // zhangsan holds 3 messages and the push adds one; 8 more make 12, shown as a page of 10
        // and then 12.
        addOlderMessages(8);
        CentreMsgActivity centre = open(CentreMsgActivity.class, pushNews()).get();
        assertEquals("信息中心", centre.titleView.getText().toString());
        ListView pub = list(centre, false);
        // The public list also has 12 messages: 10 on the first page, 12 after one load-more, then
        // a disabled footer.
        assertTrue(waitRows(pub, 10));
        assertEquals("系统维护通知", item(pub, 0).getTitle());
        loadMore(pub).performClick();
        assertTrue(waitRows(pub, 12));
        assertEquals("没有更多消息了", loadMore(pub).getText().toString());
        assertFalse(loadMore(pub).isEnabled());

        // A swipe to 个人消息 lists each message once, newest first; 加载更多 pages on to the last one.
        centre.viewPager.setCurrentItem(1);
        ListView own = list(centre, true);
        assertTrue(waitRows(own, 10));
        // Finishing all requests and counting again shows that no page was loaded twice.
        AppDriver.finishRequests();
        assertEquals(10, rows(own));
        assertEquals(NEWS, item(own, 0).getContent());
        assertEquals("取消标记", text(row(own, 0), R.id.read));
        loadMore(own).performClick();
        assertTrue(waitRows(own, 12));
        // 通知1 was added first with the earliest time, so it is the last of the 12 rows.
        assertEquals("通知1", item(own, 11).getTitle());
    }

    @Test
    public void aPushWhileLoggedOutGoesThroughTheLoginFirst() {
        logInThroughMyMessages("zhangsan");
        // Starting again leaves the user logged out, so the push below leads to the login screen.
        start();
        Intent login = pushNews();
        // The login intent names the centre in its classname extra so the centre opens after the
        // login.
        assertEquals(CentreMsgActivity.class.getName(), login.getStringExtra("classname"));
        CentreMsgActivity centre = open(CentreMsgActivity.class, logIn(login, "zhangsan")).get();
        centre.findViewById(R.id.person_cb).performClick();
        ListView own = list(centre, true);
        // 3 existing messages plus the pushed one give 4 rows.
        assertTrue(waitRows(own, 4));
        assertEquals(NEWS, item(own, 0).getContent());
    }

    @Test
    public void aPayloadNotForThisDeviceOpensTheCentreUndecryptedAndTextWithoutApOpensNothing() {
        String clientId = PushManager.getInstance().getClientid(app);
        // The push client id is stored in the DeviceToken preference.
        assertEquals(clientId, PrefUtil.getString(app, "DeviceToken", null));
        // A payload addressed to another device still opens a screen, but its content extra does
        // not contain the body as plain text.
        PushService.send(app, "another-device", "AP|1000000001|" + NEWS);
        Intent intent = AppDriver.nextStarted(5000);
        assertFalse(intent.getStringExtra("content").contains(NEWS));
        // Raw deliveries open the centre for an AP payload and for an empty one.
        PushService.deliver(app, ("AP|1000000001|" + NEWS).getBytes(StandardCharsets.UTF_8));
        assertEquals(CentreMsgActivity.class.getName(), target(AppDriver.nextStarted(5000)));
        PushService.deliver(app, new byte[0]);
        assertEquals(CentreMsgActivity.class.getName(), target(AppDriver.nextStarted(5000)));
        // A text without the AP prefix is passed on unchanged as the content extra.
        PushService.deliver(app, "到账提醒".getBytes(StandardCharsets.UTF_8));
        assertEquals("到账提醒", next().getStringExtra("content"));
        PushService.send(app, clientId, "1000000001|" + NEWS);
        // The same body without the AP prefix, sent to this device, starts nothing within 1000 ms.
        assertNull(AppDriver.nextStarted(1000));

        // The centre opened; wangwu, who has no messages, logs in for the personal tab: the empty page ends the list.
        ActivityController<CentreMsgActivity> c = open(CentreMsgActivity.class, intent);
        c.get().findViewById(R.id.person_cb).performClick();
        // The post-login intent goes to the centre that is already open, not to a new one.
        c.newIntent(logIn(next(), "wangwu"));
        // wangwu has no personal messages, so the first page is empty and a toast reports it.
        assertTrue(AppDriver.runUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Button end = loadMore(list(c.get(), true));
        assertEquals("没有更多消息了", end.getText().toString());
        assertFalse(end.isEnabled());
    }

    @Test
    public void thePersonalTabAsksForTheLoginThenListsThatUsersMessages() {
        // lisi used this phone before (pref CifNo is hers); the app starts again, logged out.
        logInThroughMyMessages("lisi");
        start();
        // An empty payload is enough to open the centre.
        PushService.deliver(app, new byte[0]);
        ActivityController<CentreMsgActivity> c = open(CentreMsgActivity.class, next());
        c.get().viewPager.setCurrentItem(1);
        Intent login = next();
        // Switching to the personal page while logged out starts a login marked with msg_flag "1",
        // and nothing else is started.
        assertEquals("1", login.getStringExtra("msg_flag"));
        assertNull(AppDriver.nextStarted(0));
        c.newIntent(logIn(login, "zhangsan"));
        ListView own = list(c.get(), true);
        // The list then shows zhangsan's 3 messages, not those of the earlier user.
        assertTrue(waitRows(own, 3));
        assertEquals("账户变动提醒", item(own, 0).getTitle());
    }

    @Test
    public void marksAndDeletionsInTheCentreStayAndTheBadgeCountsTheUnread() {
        logInThroughMyMessages("zhangsan");
        TextView badge = PersonalFragment.newInstance(null).getView().findViewById(R.id.msg_num_tv);
        // Before the push the badge shows 2; at the end, after one row is marked and another
        // deleted, it shows 1.
        assertTrue(AppDriver.runUntil(() -> "2".equals(badge.getText().toString()), 10000));
        Intent push = pushNews();
        ActivityController<CentreMsgActivity> c = open(CentreMsgActivity.class, push);
        c.get().findViewById(R.id.person_cb).performClick();
        ListView own = list(c.get(), true);
        assertTrue(waitRows(own, 4));
        TextView title = row(own, 0).findViewById(R.id.title);
        // An unread title is drawn opaque black; after the read action it turns grey and the
        // button reads 标记.
        assertEquals(0xFF000000, title.getCurrentTextColor());

        action(own, 0, R.id.read);
        assertTrue(AppDriver.runUntil(() -> "标记".equals(text(row(own, 0), R.id.read)), 10000));
        assertEquals(0xFF888888, ((TextView) row(own, 0).findViewById(R.id.title)).getCurrentTextColor());
        action(own, 1, R.id.del);
        // Deleting row 1 leaves 3 rows, and the row after it moves up.
        assertTrue(waitRows(own, 3));
        assertEquals("缴费成功", item(own, 1).getTitle());

        // The first centre is destroyed and a new one opened with the same push, so the rows come
        // from the server again and show that the mark and the deletion were stored there.
        c.pause().stop().destroy();
        CentreMsgActivity again = open(CentreMsgActivity.class, push).get();
        again.findViewById(R.id.person_cb).performClick();
        ListView reloaded = list(again, true);
        assertTrue(waitRows(reloaded, 3));
        // The reloaded first row carries mark "0", set by the read action.
        assertEquals("0", item(reloaded, 0).getMark());
        assertEquals("缴费成功", item(reloaded, 1).getTitle());
        // The badge is refreshed explicitly and now counts one unread message.
        main.QueryMessageNum();
        assertTrue(AppDriver.runUntil(() -> "1".equals(badge.getText().toString()), 10000));
    }

    @Test
    public void aTapOnAMessageShowsItsDetail() {
        logInThroughMyMessages("zhangsan");
        CentreMsgActivity centre = open(CentreMsgActivity.class, pushNews()).get();
        ListView pub = list(centre, false);
        assertTrue(waitRows(pub, 10));
        // A public row opens the detail through an item click; the detail repeats that row's
        // title, time and content.
        pub.performItemClick(row(pub, 1), 1, 1);
        PushMessageDetailActivity detail = open(PushMessageDetailActivity.class, next()).get();
        assertEquals("消息详情", ((BaseActivity) detail).titleView.getText().toString());
        assertEquals("预约挂号服务上线", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("2026-11-10 09:00:00", text(detail.getWindow().getDecorView(), R.id.time));
        assertEquals(item(pub, 1).getContent(), text(detail.getWindow().getDecorView(), R.id.content));

        centre.findViewById(R.id.person_cb).performClick();
        ListView own = list(centre, true);
        assertTrue(waitRows(own, 4));
        // Personal rows are opened by clicking the front view, since the swipe list sits over the
        // row.
        row(own, 0).findViewById(R.id.swipelist_frontview).performClick();
        detail = open(PushMessageDetailActivity.class, next()).get();
        assertEquals(NEWS, text(detail.getWindow().getDecorView(), R.id.content));
    }

    @Test
    public void myMessagesListsBothTabsMarksDeletesShowsADetailAndGoesBack() {
        Intent intent = logInThroughMyMessages("zhangsan");
        YPushActivity my = open(YPushActivity.class, intent).get();
        assertEquals("我的消息", my.titleView.getText().toString());
        ListView lv = list(my, true);
        // 我的消息 opens on the public tab: 10 rows, 12 after one load-more.
        assertTrue(waitRows(lv, 10));
        loadMore(lv).performClick();
        assertTrue(waitRows(lv, 12));
        loadMore(lv).performClick();
        // A further load-more finds no more rows; an alert and the footer text both say so.
        assertEquals("没有更多消息了", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("没有更多消息了", loadMore(lv).getText().toString());

        my.findViewById(R.id.person_cb).performClick();
        // The same ListView is refilled with the personal tab's 3 messages.
        assertTrue(waitRows(lv, 3));
        assertEquals("账户变动提醒", item(lv, 0).getTitle());
        action(lv, 0, R.id.read);
        assertTrue(AppDriver.runUntil(() -> "标记".equals(text(row(lv, 0), R.id.read)), 10000));
        action(lv, 2, R.id.del);
        assertTrue(waitRows(lv, 2));
        // After the deletion the server holds 2 messages for zhangsan, matching the 2 rows.
        assertEquals(2, server.store().user("zhangsan").messages.size());
        row(lv, 1).findViewById(R.id.swipelist_frontview).performClick();
        Intent detail = next();
        assertEquals(PushMessageDetailActivity.class.getName(), target(detail));
        // The detail intent carries the tapped message as a parcelable under detail.
        assertEquals("缴费成功", ((MyPushDetail) detail.getParcelableExtra("detail")).getTitle());

        my.backButton.performClick();
        // Opened from the home screen, back only finishes 我的消息 and starts nothing.
        assertTrue(my.isFinishing());
        assertNull(AppDriver.nextStarted(0));
        // The only screen (the system brought back 我的消息 alone): back leads to the home screen.
        AppDriver.freshProcess();
        // In a fresh process 我的消息 is the only screen, so back starts the home screen before
        // finishing.
        YPushActivity alone = open(YPushActivity.class, intent).get();
        alone.backButton.performClick();
        assertEquals(MainActivity.class.getName(), target(next()));
        assertTrue(alone.isFinishing());
    }

    @Test
    public void myMessagesPagesEachTabOnFromItsOwnRows() throws Exception {
        Intent intent = logInThroughMyMessages("zhangsan");
        // 9 older messages give the personal tab 3 + 9 = 12, the same as the public tab.
        addOlderMessages(9);
        YPushActivity my = open(YPushActivity.class, intent).get();
        ListView lv = list(my, true);
        assertTrue(waitRows(lv, 10));
        loadMore(lv).performClick();
        assertTrue(waitRows(lv, 12));
        my.findViewById(R.id.person_cb).performClick();
        // Switching to the personal tab shows its own first page of 10, not the public tab's 12.
        assertTrue(waitRows(lv, 10));
        my.findViewById(R.id.public_cb).performClick();
        loadMore(lv).performClick();
        AppDriver.finishRequests();
        // The public tab already holds all 12, so a further load-more adds nothing.
        assertEquals(12, rows(lv));
        my.findViewById(R.id.person_cb).performClick();
        loadMore(lv).performClick();
        assertTrue(waitRows(lv, 12));
        // The personal tab pages on from its own 10 rows to 12, ending with the oldest.
        assertEquals("通知1", item(lv, 11).getTitle());
    }

    @Test
    public void aPublicPageWhoseRequestFailedIsAskedForAgain() {
        // The centre is opened with no login, so only the public page is used.
        CentreMsgActivity centre = open(CentreMsgActivity.class, new Intent(app, CentreMsgActivity.class)).get();
        ListView pub = list(centre, false);
        assertTrue(waitRows(pub, 10));
        // Nothing listens on port 1, so this load-more request fails.
        Platform.baseUrl = "http://127.0.0.1:1/"; // no server there: the request fails
        loadMore(pub).performClick();
        Platform.baseUrl = server.getBaseUrl();
        AppDriver.finishRequests();
        // The failed page adds no rows; the next tap asks for the same page and reaches 12.
        assertEquals(10, rows(pub));
        loadMore(pub).performClick();
        assertTrue(waitRows(pub, 12));
    }

    @Test
    public void thePersonalPageRebuiltKeepsItsMessagesAndOneLoadMoreButton() throws Exception {
        logInThroughMyMessages("zhangsan");
        addOlderMessages(9);
        CentreMsgActivity centre = open(CentreMsgActivity.class, new Intent(app, CentreMsgActivity.class)).get();
        centre.findViewById(R.id.person_cb).performClick();
        ListView own = list(centre, true);
        assertTrue(waitRows(own, 10));
        loadMore(own).performClick();
        assertTrue(waitRows(own, 12));
        FragmentManager fm = centre.getSupportFragmentManager();
        // Detaching and attaching the fragment rebuilds its view before the refresh reloads it.
        fm.beginTransaction().detach(centre.personFragment).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(centre.personFragment).commit();
        fm.executePendingTransactions();
        centre.personFragment.refresh();
        AppDriver.finishRequests();
        // After the rebuild and refresh there is one footer and 12 rows, with no duplicates.
        assertEquals(1, own.getFooterViewsCount());
        assertEquals(12, rows(own));
    }

    /** Gives zhangsan this many older personal messages, 通知1 (the oldest) to 通知n. */
    private void addOlderMessages(int count) throws Exception {
        // count must stay at most 9, or the day in CreateTime grows beyond two digits; each
        // message gets ContentId T1 to Tn and mark "0".
        for (int i = 1; i <= count; i++) {
            server.store().user("zhangsan").messages.add(new BackendStore.Message(new JSONObject().put("ContentId", "T" + i)
                    .put("Title", "通知" + i).put("CreateTime", "2026-10-0" + i + " 08:00:00").put("Mark", "0")));
        }
    }

    @Test
    public void aPublicMessageDeletedInMyMessagesStaysGone() {
        Intent intent = logInThroughMyMessages("zhangsan");
        ListView lv = list(open(YPushActivity.class, intent).get(), true);
        assertTrue(waitRows(lv, 10));
        action(lv, 0, R.id.del);
        // Deleting the first public row leaves 9 rows, with the next message first.
        assertTrue(waitRows(lv, 9));
        assertEquals("预约挂号服务上线", item(lv, 0).getTitle());
        YPushActivity again = open(YPushActivity.class, intent).get();
        ListView reloaded = list(again, true);
        assertTrue(waitRows(reloaded, 10));
        assertEquals("预约挂号服务上线", item(reloaded, 0).getTitle());
        // 12 public messages minus the one deleted leave a total of 11; the reopened screen shows
        // a first page of 10 and the deleted one stays gone.
        assertEquals(11, again.totalCount);
    }
}
