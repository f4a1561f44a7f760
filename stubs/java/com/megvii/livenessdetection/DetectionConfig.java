/*
 * Stand-in for the face-liveness SDK (com.megvii.livenessdetection), a device-bound vendor
 * library that no package registry serves. Written for this app from its call sites only: the
 * settings of a Detector, built with the defaults.
 */
package com.megvii.livenessdetection;

public class DetectionConfig {

    /** Head movement up/down that passes a nod (POS_PITCH), in degrees. */
    public final float pitchAngle;

    /** Head movement left/right that passes a head shake (POS_YAW), in degrees. */
    public final float yawAngle;

    private DetectionConfig(Builder builder) {
        this.pitchAngle = builder.pitchAngle;
        this.yawAngle = builder.yawAngle;
    }

    public static class Builder {
        private float pitchAngle = 15f;
        private float yawAngle = 15f;

        public DetectionConfig build() {
            return new DetectionConfig(this);
        }
    }
}
