/*
 * Stand-in for the face-liveness SDK (com.megvii.livenessdetection), a device-bound vendor
 * library (native code and a licensed model) that no package registry serves. Written for this
 * app from its call sites only. It does plain image measurements on the camera's NV21 frames
 * instead of the vendor's face model: the face is taken to be in the middle of the upright frame
 * (where the screen's head outline puts it); its quality comes from the brightness and contrast
 * there; a blink is a change and return of brightness in the eye band, an open mouth a change in
 * the mouth band, a nod or head shake a shift of the row or column brightness profile, each
 * measured from the first face frame of the action. The "model" given to init() is a text table
 * of its thresholds.
 */
package com.megvii.livenessdetection;

import android.content.Context;
import android.graphics.RectF;
import android.os.SystemClock;

import com.megvii.livenessdetection.bean.FaceInfo;

import java.nio.charset.StandardCharsets;

public class Detector {

    public enum DetectionType {
        NONE, BLINK, MOUTH, POS_PITCH, POS_YAW, DONE
    }

    public enum DetectionFailedType {
        TIMEOUT
    }

    public interface DetectionListener {
        /** The current action passed; returns the next action, or DONE. */
        DetectionType onDetectionSuccess(DetectionFrame frame);

        void onDetectionFailed(DetectionFailedType type);

        /** A frame was measured; timeLeft is the time left for the current action (ms), 0 if none runs. */
        void onFrameDetected(long timeLeft, DetectionFrame frame);
    }

    /** Samples per side of the upright frame. */
    private static final int GRID = 32;
    /** Degrees of head movement per fraction of the frame that the face moves. */
    private static final float DEGREES_PER_SHIFT = 300f;

    private final DetectionConfig config;
    private DetectionListener listener;
    private boolean ready;

    // Thresholds, read from the model table.
    private float minQuality = 20f;
    private float blinkDelta = 12f;
    private float mouthDelta = 12f;
    private long actionTimeout = 10000L;

    private DetectionType current = DetectionType.NONE;
    private long actionStart;
    /** The first face frame of the action. */
    private Measure baseline;
    private boolean eyeChanged;
    private DetectionFrame validFrame;

    public Detector(DetectionConfig config) {
        this.config = config;
    }

    /**
     * Reads the model table (lines "key=value": quality.min, blink.delta, mouth.delta,
     * action.timeout). False when the model is missing or holds none of them.
     */
    public synchronized boolean init(Context context, byte[] model, String apiKey) {
        if (context == null || model == null || model.length == 0) {
            return false;
        }
        int known = 0;
        String[] lines = new String(model, StandardCharsets.UTF_8).split("\n");
        try {
            for (String line : lines) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("#") || eq < 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                if ("quality.min".equals(key)) {
                    minQuality = Float.parseFloat(value);
                } else if ("blink.delta".equals(key)) {
                    blinkDelta = Float.parseFloat(value);
                } else if ("mouth.delta".equals(key)) {
                    mouthDelta = Float.parseFloat(value);
                } else if ("action.timeout".equals(key)) {
                    actionTimeout = Long.parseLong(value);
                } else {
                    continue;
                }
                known++;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        ready = known > 0;
        return ready;
    }

    public synchronized void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    /** Starts the given action now (NONE: measure frames only, DONE: stop). */
    public synchronized void changeDetectionType(DetectionType type) {
        current = type == null ? DetectionType.NONE : type;
        actionStart = SystemClock.uptimeMillis();
        baseline = null;
        eyeChanged = false;
    }

    /** Back to no action; forgets the frames of the last session. */
    public synchronized void reset() {
        current = DetectionType.NONE;
        baseline = null;
        eyeChanged = false;
        validFrame = null;
    }

    /** The face frame of best quality seen while actions ran, or null. */
    public synchronized DetectionFrame getValidFrame() {
        return validFrame;
    }

    public synchronized void release() {
        ready = false;
        listener = null;
        validFrame = null;
    }

    /**
     * Measures one preview frame. rotation: degrees (clockwise) that turn the frame upright.
     * Calls the listener on this thread.
     */
    public void doDetection(byte[] data, int width, int height, int rotation) {
        DetectionListener target;
        DetectionFrame frame;
        long timeLeft = 0;
        boolean passed = false;
        boolean failed = false;
        synchronized (this) {
            if (!ready || listener == null || current == DetectionType.DONE || data == null
                    || width <= 0 || height <= 0 || data.length < width * height) {
                return;
            }
            target = listener;
            Measure m = measure(data, width, height, rotation);
            FaceInfo face = null;
            if (m.quality >= minQuality) {
                face = new FaceInfo();
                face.faceQuality = m.quality;
                float cx = 0.5f;
                float cy = 0.5f;
                if (current != DetectionType.NONE && baseline != null) {
                    float dx = (float) profileShift(baseline.columns, m.columns) / GRID;
                    float dy = (float) profileShift(baseline.rows, m.rows) / GRID;
                    face.pitch = clamp(dy * DEGREES_PER_SHIFT);
                    face.yaw = clamp(dx * DEGREES_PER_SHIFT);
                    cx += dx;
                    cy += dy;
                }
                face.position = new RectF(clamp01(cx - 0.3f), clamp01(cy - 0.35f),
                        clamp01(cx + 0.3f), clamp01(cy + 0.35f));
            }
            frame = new DetectionFrame(data, width, height, rotation % 360, face);
            if (current != DetectionType.NONE) {
                timeLeft = actionTimeout - (SystemClock.uptimeMillis() - actionStart);
                if (timeLeft <= 0) {
                    current = DetectionType.NONE;
                    failed = true;
                } else if (face != null) {
                    if (validFrame == null || face.faceQuality > validFrame.getFaceInfo().faceQuality) {
                        validFrame = frame.copy();
                    }
                    passed = actionPassed(m, face);
                }
            }
        }
        if (failed) {
            target.onDetectionFailed(DetectionFailedType.TIMEOUT);
        } else if (passed) {
            changeDetectionType(target.onDetectionSuccess(frame));
        } else {
            target.onFrameDetected(Math.max(0, timeLeft), frame);
        }
    }

    private boolean actionPassed(Measure m, FaceInfo face) {
        if (baseline == null) {
            baseline = m;
            return false;
        }
        switch (current) {
        case BLINK:
            float eye = Math.abs(m.eye - baseline.eye);
            if (eye >= blinkDelta) {
                eyeChanged = true;
            } else if (eyeChanged && eye <= blinkDelta / 2) {
                return true;
            }
            return false;
        case MOUTH:
            return Math.abs(m.mouth - baseline.mouth) >= mouthDelta;
        case POS_PITCH:
            return Math.abs(face.pitch) >= config.pitchAngle;
        case POS_YAW:
            return Math.abs(face.yaw) >= config.yawAngle;
        default:
            return false;
        }
    }

    /** What one frame shows in the face area of the upright frame. */
    private static final class Measure {
        /** 0..100: brightness and contrast of the face area. */
        float quality;
        /** Mean brightness of the eye band and of the mouth band. */
        float eye;
        float mouth;
        /** Mean brightness of each column (over the face rows) and of each row (over the face columns). */
        final float[] columns = new float[GRID];
        final float[] rows = new float[GRID];
    }

    private static Measure measure(byte[] data, int width, int height, int rotation) {
        float[][] luma = new float[GRID][GRID];
        for (int j = 0; j < GRID; j++) {
            float v = (j + 0.5f) / GRID;
            for (int i = 0; i < GRID; i++) {
                float u = (i + 0.5f) / GRID;
                float[] s = toSensor(u, v, rotation);
                int x = Math.min(width - 1, (int) (s[0] * width));
                int y = Math.min(height - 1, (int) (s[1] * height));
                luma[j][i] = data[y * width + x] & 0xFF;
            }
        }
        Measure m = new Measure();
        double sum = 0;
        double sumSq = 0;
        double eye = 0;
        double mouth = 0;
        int count = 0;
        int eyeCount = 0;
        int mouthCount = 0;
        int[] columnCount = new int[GRID];
        int[] rowCount = new int[GRID];
        for (int j = 0; j < GRID; j++) {
            float v = (j + 0.5f) / GRID;
            for (int i = 0; i < GRID; i++) {
                float u = (i + 0.5f) / GRID;
                float l = luma[j][i];
                boolean faceRow = v >= 0.15f && v <= 0.85f;
                boolean faceColumn = u >= 0.2f && u <= 0.8f;
                if (faceRow) {
                    m.columns[i] += l;
                    columnCount[i]++;
                }
                if (faceColumn) {
                    m.rows[j] += l;
                    rowCount[j]++;
                }
                if (!faceRow || !faceColumn) {
                    continue;
                }
                sum += l;
                sumSq += l * l;
                count++;
                if (v >= 0.30f && v <= 0.45f && u >= 0.3f && u <= 0.7f) {
                    eye += l;
                    eyeCount++;
                }
                if (v >= 0.62f && v <= 0.78f && u >= 0.35f && u <= 0.65f) {
                    mouth += l;
                    mouthCount++;
                }
            }
        }
        for (int k = 0; k < GRID; k++) {
            m.columns[k] = columnCount[k] == 0 ? 0 : m.columns[k] / columnCount[k];
            m.rows[k] = rowCount[k] == 0 ? 0 : m.rows[k] / rowCount[k];
        }
        double mean = sum / count;
        double sd = Math.sqrt(Math.max(0, sumSq / count - mean * mean));
        double brightness = 1 - Math.abs(mean - 128) / 128;
        double contrast = Math.min(1, sd / 32);
        m.quality = (float) (100 * brightness * contrast);
        m.eye = (float) (eye / eyeCount);
        m.mouth = (float) (mouth / mouthCount);
        return m;
    }

    /**
     * How far (in samples, up to a quarter of the frame) the brightness profile has moved since
     * the baseline: the shift with the smallest mean difference over the overlapping part.
     */
    private static int profileShift(float[] base, float[] now) {
        int best = 0;
        double bestDiff = Double.MAX_VALUE;
        for (int shift = -GRID / 4; shift <= GRID / 4; shift++) {
            double diff = 0;
            int n = 0;
            for (int k = 0; k < GRID; k++) {
                int from = k - shift;
                if (from >= 0 && from < GRID) {
                    diff += Math.abs(now[k] - base[from]);
                    n++;
                }
            }
            diff /= n;
            if (diff < bestDiff - 0.01 || (Math.abs(diff - bestDiff) <= 0.01 && Math.abs(shift) < Math.abs(best))) {
                bestDiff = diff;
                best = shift;
            }
        }
        return best;
    }

    /**
     * A point of the upright frame (fractions u, v) as a point of the frame as the sensor gave it,
     * for a frame that turns upright by rotating it clockwise by rotation degrees.
     */
    static float[] toSensor(float u, float v, int rotation) {
        switch (((rotation % 360) + 360) % 360) {
        case 90:
            return new float[] { v, 1 - u };
        case 180:
            return new float[] { 1 - u, 1 - v };
        case 270:
            return new float[] { 1 - v, u };
        default:
            return new float[] { u, v };
        }
    }

    private static float clamp(float degrees) {
        return Math.max(-90f, Math.min(90f, degrees));
    }

    private static float clamp01(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
