/*
 * Stand-in for the face-liveness SDK (com.megvii.livenessdetection), a device-bound vendor
 * library that no package registry serves. Written for this app from its call sites only: one
 * camera preview frame (NV21) as the stand-in Detector saw it, with the face it found there.
 */
package com.megvii.livenessdetection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;

import com.megvii.livenessdetection.bean.FaceInfo;

import java.io.ByteArrayOutputStream;

public class DetectionFrame {

    private final byte[] data;
    private final int width;
    private final int height;
    private final int rotation;
    private final FaceInfo faceInfo;

    DetectionFrame(byte[] data, int width, int height, int rotation, FaceInfo faceInfo) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.faceInfo = faceInfo;
    }

    /** The face found in this frame, or null when there was none. */
    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    /** The face area of the frame, upright, as JPEG; null when the frame holds no face. */
    public byte[] getCroppedFaceImageData() {
        if (faceInfo == null || faceInfo.position == null) {
            return null;
        }
        Rect crop = sensorRect(faceInfo.position);
        if (crop.width() <= 1 || crop.height() <= 1) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
            if (image.compressToJpeg(crop, 90, jpeg)) {
                byte[] bytes = jpeg.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null && rotation % 360 == 0) {
                    return bytes;
                }
            }
        } catch (RuntimeException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            bitmap = lumaBitmap(crop);
        }
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A grey picture of the crop from the frame's brightness plane. */
    private Bitmap lumaBitmap(Rect crop) {
        int[] pixels = new int[crop.width() * crop.height()];
        for (int y = 0; y < crop.height(); y++) {
            for (int x = 0; x < crop.width(); x++) {
                int luma = data[(crop.top + y) * width + crop.left + x] & 0xFF;
                pixels[y * crop.width() + x] = 0xFF000000 | (luma << 16) | (luma << 8) | luma;
            }
        }
        return Bitmap.createBitmap(pixels, crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
    }

    /** The box (upright fractions) in sensor pixels; even edges, as NV21 cropping needs. */
    private Rect sensorRect(RectF box) {
        float[] a = Detector.toSensor(box.left, box.top, rotation);
        float[] b = Detector.toSensor(box.right, box.bottom, rotation);
        int left = (int) (Math.min(a[0], b[0]) * width) & ~1;
        int top = (int) (Math.min(a[1], b[1]) * height) & ~1;
        int right = Math.min(width, (int) (Math.max(a[0], b[0]) * width)) & ~1;
        int bottom = Math.min(height, (int) (Math.max(a[1], b[1]) * height)) & ~1;
        return new Rect(Math.max(0, left), Math.max(0, top), right, bottom);
    }

    /** A frame kept after the camera has moved on to new buffers. */
    DetectionFrame copy() {
        return new DetectionFrame(data.clone(), width, height, rotation, faceInfo);
    }
}
