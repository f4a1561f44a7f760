/*
 * Runs the services behind the face check through RealPersonRecognizeActivity on a shadow camera.
 * faceScreen registers a front camera, sets up the screen, reports a 480 × 640 surface, taps start
 * and lets the countdown pass. show builds an NV21 frame the size of the preview with
 * FaceCheckTest.frame, feeds it to the preview callback and idles the main looper. act surrounds
 * one action with still frames, and passActions performs every step the detector asks for in
 * order, then returns the intent the screen starts. The row, settings, confirm, allowance, apply,
 * open and toast helpers come from PersonalTestBase.
 */
package com.melvitix.whsmzx.activity.face;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.personal.PersonalTestBase;
import com.melvitix.whsmzx.activity.setting.reset_psw.ResetPswConfirmActivity;
import com.melvitix.whsmzx.stub.AppDriver;
import com.megvii.livenessdetection.Detector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The services behind a face check: reset the trade password, change the phone without SMS, the pension annual audit. */
public class FaceJobsTest extends PersonalTestBase {

    /** The face screen that an intent opens, with a front camera alone at id 0, its preview on, after 3-2-1-开始. */
    static ActivityController<RealPersonRecognizeActivity> faceScreen(Intent i) {
        assertEquals(RealPersonRecognizeActivity.class.getName(), i.getComponent().getClassName());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registered before setup so the screen finds a front camera; without one it shows an
        // alert dialog instead.
        ShadowCamera.addCameraInfo(0, front);
        ActivityController<RealPersonRecognizeActivity> c = Robolectric.buildActivity(RealPersonRecognizeActivity.class, i).setup();
        // Passing a null texture with a size is enough to start the preview under Robolectric.
        c.get().onSurfaceTextureAvailable(null, 480, 640);
        c.get().findViewById(R.id.main_bottom_start).performClick();
        // Three seconds of looper time run the countdown so detection is live when this returns.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return c;
    }

    /** A camera frame: the face still, or moved as the action asks. */
    static void show(RealPersonRecognizeActivity a, Detector.DetectionType move) {
        // The frame is sized from the preview so its w × h × 3/2 bytes match what the callback
        // expects.
        Camera.Size size = a.mCamera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // Blink darkens the eye band (50 against 120); mouth darkens the mouth band to 40; pitch
        // shifts the face down h/8 and yaw shifts it right w/8, for example 60 rows or 80 columns
        // on a 640 × 480 preview.
        byte[] f = move == Detector.DetectionType.BLINK ? FaceCheckTest.frame(w, h, 50, 120, 0, 0)
                : move == Detector.DetectionType.MOUTH ? FaceCheckTest.frame(w, h, 120, 40, 0, 0)
                : move == Detector.DetectionType.POS_PITCH ? FaceCheckTest.frame(w, h, 120, 120, 0, h / 8)
                : move == Detector.DetectionType.POS_YAW ? FaceCheckTest.frame(w, h, 120, 120, w / 8, 0)
                : FaceCheckTest.frame(w, h, 120, 120, 0, 0);
        shadowOf(a.mCamera).invokePreviewCallback(f);
        // Idling runs the detector's reaction to the frame before the next one.
        ShadowLooper.idleMainLooper();
    }

    /** The user does the actions that the screen asks for; the screen it leads to. */
    static Intent passActions(RealPersonRecognizeActivity a) {
        // act's result is ignored; only the screen reached after the last step is checked.
        for (Detector.DetectionType type : a.mIDetection.mDetectionSteps) {
            act(a, type);
        }
        return next();
    }

    @Test
    public void theResetOpensAfterTheActions() {
        row(settings("zhangsan"), R.id.container, 3);
        ActivityController<RealPersonRecognizeActivity> c = faceScreen(next());
        assertEquals(ResetPswConfirmActivity.class.getName(), passActions(c.get()).getComponent().getClassName());
        // Passing the actions finishes the face screen as it opens the reset screen.
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void aStillFaceFailsAfterTheTimeAndTheScreenStartsAgain() {
        row(settings("zhangsan"), R.id.container, 3);
        ActivityController<RealPersonRecognizeActivity> c = faceScreen(next());
        RealPersonRecognizeActivity first = c.get();
        show(first, Detector.DetectionType.NONE);
        // Ten seconds with no movement runs out the action's time; the second still frame lets the
        // detector notice.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        show(first, Detector.DetectionType.NONE);
        confirm("识别失败");
        // After the failure dialog the controller holds a new activity, and its start tips are
        // shown again.
        assertNotSame(first, c.get());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.main_bottom_tips_head).getVisibility());
    }

    /** Does one action (a blink closes and opens the eyes); whether the screen went on to the next action or to the face match. */
    static boolean act(RealPersonRecognizeActivity a, Detector.DetectionType move) {
        // Read before the frames so a change of step can be detected.
        int shown = a.mIDetection.mCurShowIndex;
        show(a, Detector.DetectionType.NONE);
        show(a, move);
        show(a, Detector.DetectionType.NONE);
        // True when the step index moved on or the progress bar shows the face match started.
        return shown != a.mIDetection.mCurShowIndex
                || a.findViewById(R.id.main_progressbar).getVisibility() == View.VISIBLE;
    }

    @Test
    public void thePensionAuditIsDoneOnceAYearAfterTheFaceCheck() {
        Activity a = allowance();
        apply(a, "", "420102195003150012");
        // An empty name is refused with a toast before any face check.
        assertEquals("请输入姓名", toast());
        apply(a, "陈国华", "42010219500315001X");
        // The ID ending in X is refused while the one ending in 2 passes below.
        assertEquals("请输入正确的身份证号码", toast());
        apply(a, "陈国华", "420102195003150012");
        ActivityController<RealPersonRecognizeActivity> c = faceScreen(next());
        Activity result = open(passActions(c.get()));
        assertTrue(AppDriver.describe(result).contains("年审认证成功"));
        result.onBackPressed();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        apply(a, "陈国华", "420102195003150012");
        // A second audit for the same user in the same year ends at a dialog instead of the face
        // screen.
        confirm("本年度已完成年审");
    }
}
