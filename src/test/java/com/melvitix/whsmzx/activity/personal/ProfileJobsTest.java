/*
 * Drives profile jobs from the logged-in profile page that PersonalTestBase opens, checking what
 * the app shows and stores after each step. The head tests build a bitmap and hand it back as the
 * camera's or the picker's result, then pass the crop screen's result back to the profile page.
 * The feedback test reads the expected captcha from the stub server's session, which it finds
 * through the app's cookie store. The allowance test goes from the government tab to the
 * face-check screen and checks the extras passed to it.
 */
package com.melvitix.whsmzx.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.face.RealPersonRecognizeActivity;
import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.fragment.PersonalFragment;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.stub.AppDriver;
import com.melvitix.whsmzx.stub.Sessions;
import com.melvitix.whsmzx.util.PrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile jobs: profile page, version notes, share, avatar, log out, feedback, elderly allowance. */
public class ProfileJobsTest extends PersonalTestBase {

    @Test
    public void theProfileShowsTheUserTheVersionNotesAndShares() {
        // Logs in the seeded user and checks that the profile page lists the name, phone,
        // last-login lines and the three list rows.
        Activity info = profile("zhangsan");
        String shown = AppDriver.describe(info);
        for (String s : new String[] {"张三", "13800000001", "上次登录设备：Android", "上次登录时间：2026-12-01 09:30:00",
                "设置", "版本说明", "分享"}) {
            assertTrue(s, shown.contains(s));
        }
        // Row 1 opens a dialog on the page itself rather than a new screen; its text must equal
        // what is stored under the updateInfo preference. The "?" default makes the check fail if
        // nothing was stored and the dialog shows nothing.
        row(info, R.id.userinfo_container, 1);
        assertTrue(((PersonInfoActivity) info).updateDialog.isShowing());
        assertEquals(PrefUtil.getString(info, "updateInfo", "?"),
                text(((PersonInfoActivity) info).updateDialog, R.id.update_info_tv));
        // Row 2 starts a chooser. The send intent inside it, under EXTRA_INTENT, carries the share
        // text.
        row(info, R.id.userinfo_container, 2);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("市民助手：办事、缴费、查询一手掌握\nhttps://www.example.com/whsmzx/download",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Head → 拍照 or 从相册选择 → the answer of the camera or the picker → crop → 确定; the page after it. */
    private Activity changeHead(Activity info, boolean camera) throws Exception {
        // Taps the head image, which opens a popup, then the popup's camera or album button.
        info.findViewById(R.id.userinfo_iv).performClick();
        ((PersonInfoActivity) info).picPopup.getContentView()
                .findViewById(camera ? R.id.btn_take_photo : R.id.btn_pick_photo).performClick();
        // Takes the request the page started for a result, so the test can answer it the way the
        // camera or picker app would.
        Intent ask = shadowOf(info).getNextStartedActivityForResult().intent;
        // A solid-colour 320 by 240 image serves as the photo for both paths.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        Intent answer = new Intent();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ask.getAction());
            // A camera answer carries the bitmap in the "data" extra, the way ACTION_IMAGE_CAPTURE
            // returns a thumbnail.
            answer.putExtra("data", photo);
        } else {
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, ask.getAction());
            // An album answer carries a file URI, so the bitmap is first written out as a JPEG at
            // quality 90 into a temp file.
            File f = File.createTempFile("pick", ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            answer.setData(Uri.fromFile(f));
        }
        // Hands the answer to the page as RESULT_OK; what the page does next depends on its own
        // result handling.
        shadowOf(info).receiveResult(ask, Activity.RESULT_OK, answer);
        return info;
    }

    /** The head chosen from the camera or the album, cropped: on the profile page, the personal tab and the reopened page. */
    private void newHeadShows(boolean camera) throws Exception {
        // Storage is marked mounted first; withoutStorageTheCameraPhotoIsRefused shows that
        // without it the camera path stops with a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity info = changeHead(profile("zhangsan"), camera);
        // After the photo arrives, the page starts the crop screen for a result; that request is
        // taken and checked here.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CutImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity cut = open(crop);
        cut.findViewById(R.id.shure_btn).performClick();
        // Confirming the crop sets result code 2, not RESULT_OK, and that code, with the crop
        // screen's result intent, is passed back to the page as is.
        assertEquals(2, shadowOf(cut).getResultCode());
        shadowOf(info).receiveResult(crop, 2, shadowOf(cut).getResultIntent());
        idle();
        // The new head is saved as head.png, both in the static config and in the imagename
        // preference.
        assertEquals("head.png", AppConfig.userImgName);
        assertEquals("head.png", PrefUtil.getString(info, "imagename", ""));
        ImageView head = (ImageView) info.findViewById(R.id.userinfo_iv);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertNotNull(head.getDrawable());
        // Pausing and resuming the home lets the personal tab refresh. With a head set, the tab
        // shows the image and hides the name block.
        home.pause().resume();
        View tab = PersonalFragment.newInstance(null).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_iv).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_name).getVisibility());
        // A freshly opened profile page must show the head too, so the head is kept beyond the
        // page that set it.
        Activity again = open(new Intent(info, PersonInfoActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.userinfo_iv).getVisibility());
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheHead() throws Exception {
        newHeadShows(true);
    }

    @Test
    public void aPhotoFromTheAlbumBecomesTheHead() throws Exception {
        newHeadShows(false);
    }

    @Test
    public void withoutStorageTheCameraPhotoIsRefused() throws Exception {
        // With storage removed, the camera answer is refused with a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity info = changeHead(profile("zhangsan"), true);
        assertEquals("SD卡不能用", toast());
    }

    @Test
    public void aHeadNamedByTheServerIsFetched() {
        // For this seeded user the server names a head image. The page downloads it into images/
        // under the app's files directory, named after the login id, within 5 seconds, then shows
        // it.
        Activity info = profile("lisi");
        assertTrue(AppDriver.runUntil(() -> new File(info.getFilesDir(), "images/lisi_head.png").exists(), 5000));
        assertNotNull(((ImageView) info.findViewById(R.id.userinfo_iv)).getDrawable());
    }

    @Test
    public void logOutGoesHomeLoggedOut() {
        Activity info = profile("zhangsan");
        // Switching the home to the government tab (pager item 1) first means the later return to
        // item 0 proves that logging out resets the tab.
        main.findViewById(R.id.ll_goverment).performClick();
        info.findViewById(R.id.logout_btn).performClick();
        Intent back = next();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The pager still shows item 1 until the started intent is delivered to the existing home
        // activity.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        home.newIntent(back);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(info.isFinishing());
        assertFalse(SessionManager.isLoggedIn());
        // Once logged out, tapping the user line leads to the login screen again.
        PersonalFragment.newInstance(null).getView().findViewById(R.id.userInfo_ll).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    private String captcha() {
        // The session cookie has the form name=value. Everything after the first '=' is the
        // session id under which the stub server keeps the captcha it issued.
        String cookie = NetworkRequestTask.cookieStore.get(Sessions.COOKIE);
        return server.sessions().get(cookie.substring(cookie.indexOf('=') + 1)).getCaptcha();
    }

    @Test
    public void feedbackNeedsTextAndTheCaptcha() {
        Activity info = profile("zhangsan");
        row(info, R.id.userinfo_container, 0);
        Activity settings = open(next());
        settings.findViewById(R.id.suggestInfo).performClick();
        Activity fb = open(next());
        EditText content = (EditText) fb.findViewById(R.id.content_edt);
        EditText code = (EditText) fb.findViewById(R.id.code_edt);
        // The checks run in order: an empty text gets a toast; then a 3-character code gets the
        // code-length toast.
        fb.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入反馈意见", toast());
        content.setText("希望增加公交卡余额提醒");
        code.setText("123");
        fb.findViewById(R.id.submit_btn).performClick();
        assertEquals(fb.getString(R.string.img_code_length_error), toast());
        String first = captcha();
        // A code guaranteed to differ from the issued one: "0000", unless that is the real code,
        // in which case "1111". The server then answers with its wrong-captcha dialog.
        code.setText(first.equals("0000") ? "1111" : "0000");
        fb.findViewById(R.id.submit_btn).performClick();
        confirm("图形验证码错误");
        // A refused code makes a new captcha be issued. The test waits until the session's captcha
        // changes, because typing the old one would be refused again.
        assertTrue(AppDriver.runUntil(() -> !first.equals(captcha()), 5000));
        code.setText(captcha());
        fb.findViewById(R.id.submit_btn).performClick();
        // With the current captcha the feedback is accepted; confirming the success dialog closes
        // the feedback screen.
        confirm("反馈成功");
        assertTrue(fb.isFinishing());
    }

    @Test
    public void theAllowanceChecksTheIdThenTheRollThenGoesToTheFaceCheck() {
        Activity a = allowance();
        // This ID differs from the accepted one only in its last digit and is refused with a
        // toast.
        apply(a, "陈国华", "420102195003150013");
        assertEquals("请输入正确的身份证号码", toast());
        // A well-formed ID of a person not on the allowance roll gets a message dialog.
        apply(a, "张三", "420102199001011236");
        confirm("未查询到该人员的养老金领取信息");
        apply(a, "陈国华", "420102195003150012");
        // An ID on the roll leads to the face-check screen. The target, IdNo and ClientName extras
        // carry where to go afterwards and who is being checked.
        Intent face = next();
        assertEquals(RealPersonRecognizeActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("result", face.getStringExtra("target"));
        assertEquals("420102195003150012", face.getStringExtra("IdNo"));
        assertEquals("陈国华", face.getStringExtra("ClientName"));
    }
}
