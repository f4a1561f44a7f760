package com.melvitix.whsmzx.web;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view from (fromX, fromY) to (toX, toY), in pixels from its own position, drawn at the
 * given scale (1.0 keeps the size). With reverse set the movement runs from the end to the start.
 */
public class TweenAnimation extends Animation {
    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;
    private final float scale;
    private final boolean reverse;

    public TweenAnimation(float fromX, float toX, float fromY, float toY, float scale, boolean reverse) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.scale = scale;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float time = reverse ? 1.0f - interpolatedTime : interpolatedTime;
        float dx = fromX + (toX - fromX) * time;
        float dy = fromY + (toY - fromY) * time;
        Matrix matrix = t.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
    }
}
