package com.melvitix.whsmzx.activity.face;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The face check screen without a front camera; the camera frames that the face-check services show. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    @Test
    public void withoutAFrontCameraTheScreenSaysSo() {
        Robolectric.buildActivity(RealPersonRecognizeActivity.class, new Intent()).setup();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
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
