/*
 * Stand-in for the face-liveness SDK (com.megvii.livenessdetection), a device-bound vendor
 * library that no package registry serves. Written for this app from its call sites only: what
 * the stand-in Detector found in one camera frame.
 */
package com.megvii.livenessdetection.bean;

import android.graphics.RectF;

public class FaceInfo {

    /** Head turned up/down since the current action began, in degrees (0 before it began). */
    public float pitch;

    /** Head turned left/right since the current action began, in degrees. */
    public float yaw;

    /** 0..100: how well lit and detailed the face area of the frame is. */
    public float faceQuality;

    /** Face box in the upright frame, each edge as a fraction (0..1) of the frame's size. */
    public RectF position;
}
