package com.melvitix.whsmzx.web;

import android.view.animation.Animation;

/**
 * Listener of the page slide-in animations (web_in_from_left / web_in_from_right): once an
 * animation ends the web view is redrawn.
 */
class WebAnimationListener implements Animation.AnimationListener {
    final NewWebViewActivity activity;

    WebAnimationListener(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.activity.webView != null) {
            this.activity.webView.invalidate();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
