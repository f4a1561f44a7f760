package com.melvitix.whsmzx.activity.face;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.melvitix.whsmzx.R;
import com.megvii.livenessdetection.Detector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The face check screen with the liveness stand-in: no camera, and a run through its actions. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    @Test
    public void withoutAFrontCameraTheScreenSaysSo() {
        Robolectric.buildActivity(RealPersonRecognizeActivity.class, new Intent()).setup();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theActionsPassOneAfterTheOther() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 0;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Intent intent = new Intent();
        intent.putExtra("target", "result");
        intent.putExtra("IdNo", "420101199001011234");
        intent.putExtra("ClientName", "张三");
        RealPersonRecognizeActivity activity = Robolectric
                .buildActivity(RealPersonRecognizeActivity.class, intent).setup().get();
        activity.onSurfaceTextureAvailable(null, 480, 640);
        Camera camera = activity.mCamera;
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        activity.findViewById(R.id.main_bottom_start).performClick();
        // 3-2-1-开始, 500 ms each
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3, activity.mIDetection.mDetectionSteps.size());
        for (Detector.DetectionType type : activity.mIDetection.mDetectionSteps) {
            activity.onPreviewFrame(frame(w, h, 120, 120, 0, 0), camera);
            switch (type) {
            case BLINK:
                activity.onPreviewFrame(frame(w, h, 50, 120, 0, 0), camera);
                activity.onPreviewFrame(frame(w, h, 120, 120, 0, 0), camera);
                break;
            case MOUTH:
                activity.onPreviewFrame(frame(w, h, 120, 40, 0, 0), camera);
                break;
            case POS_PITCH:
                activity.onPreviewFrame(frame(w, h, 120, 120, 0, h / 8), camera);
                break;
            default:
                activity.onPreviewFrame(frame(w, h, 120, 120, w / 8, 0), camera);
                break;
            }
            ShadowLooper.idleMainLooper();
        }
        // All passed: the progress bar shows while the best face frame goes to FaceRecognition.do.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_progressbar).getVisibility());
        assertNotNull(activity.mDetector.getValidFrame().getCroppedFaceImageData());
    }

    /** A textured NV21 frame with eye and mouth bands, its content moved by (dx, dy) pixels. */
    static byte[] frame(int w, int h, int eye, int mouth, int dx, int dy) {
        byte[] data = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int px = x - dx;
                int py = y - dy;
                int v = ((px * 7 / w) % 2 == 0 ? 60 : 0) + ((py * 5 / h) % 2 == 0 ? 120 : 40) + px * 40 / w;
                float u = (float) px / w;
                float t = (float) py / h;
                if (t >= 0.30 && t <= 0.45 && u >= 0.3 && u <= 0.7) {
                    v = eye;
                }
                if (t >= 0.62 && t <= 0.78 && u >= 0.35 && u <= 0.65) {
                    v = mouth;
                }
                data[y * w + x] = (byte) Math.max(0, Math.min(255, v));
            }
        }
        return data;
    }
}
