/*
 * Wraps Android view animations for the web screens: picking an activity transition pair, loading
 * push animations from XML resources, building translate and scale tweens with a set duration, and
 * starting a one-second decelerating move on a view. Every method is static and keeps no state, so
 * each call returns or starts a fresh animation.
 */
package com.melvitix.whsmzx.web;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.melvitix.whsmzx.R;

public class AnimationHelper {
    
    /**
     * Only first equal to 1 overrides the transition, and then only when second is 0 or 1, both of
     * which pick the same login dialog pair; any other value keeps the default transition.
     * overridePendingTransition takes effect only when called right after startActivity or finish.
     */
    public static void applyActivityTransition(Activity activity, int first, int second) {
        switch (first) {
            case 1:
                if (second == 0) {
                    activity.overridePendingTransition(R.anim.dialog_enter_login, R.anim.dialog_exit_login);
                }
                else if (second == 1) {
                    activity.overridePendingTransition(R.anim.dialog_enter_login, R.anim.dialog_exit_login);
                }
        }
    }

    public static Animation loadPushLeftIn(Context ctx) {
        return AnimationUtils.loadAnimation(ctx, R.anim.push_left_in);
    }

    public static Animation loadPushRightIn(Context ctx) {
        return AnimationUtils.loadAnimation(ctx, R.anim.push_right_in);
    }

    public static Animation loadPushLeftOut(Context ctx) {
        return AnimationUtils.loadAnimation(ctx, R.anim.push_left_out);
    }

    public static Animation loadPushRightOut(Context ctx) {
        return AnimationUtils.loadAnimation(ctx, R.anim.push_right_out);
    }

    public static Animation loadPushUpIn(Context ctx) {
        return AnimationUtils.loadAnimation(ctx, R.anim.push_up_in);
    }


    /**
     * The four floats are absolute pixel offsets from the view's own position, duration is in
     * milliseconds, and the animation comes back unstarted.
     */
    public static TranslateAnimation createTranslateAnimation(float fromX, float toX, float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    public static ScaleAnimation createScaleAnimation(float fromX, float toX, float fromY, float toY, long duration) {
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    public static void startDecelerateAnimation(View view, float fromX, float toX, float fromY, float toY) {
        TweenAnimation anim = new TweenAnimation(fromX, toX, fromY, toY, 1.0f,
                false);
        anim.setDuration(1000);
        // Fill-after keeps the view drawn at its end position once the second has run.
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(anim);
    }
}
