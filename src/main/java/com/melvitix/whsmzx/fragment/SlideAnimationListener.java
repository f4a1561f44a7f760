/*
 * Redraws the finance page's web view when its slide animation ends; start and repeat events are
 * ignored.
 */
package com.melvitix.whsmzx.fragment;

import android.view.animation.Animation;

/**
 * 金融页网页切换动画（web_in_from_left / web_in_from_right）的监听：动画结束后刷新网页视图。
 */
class SlideAnimationListener implements Animation.AnimationListener {

    final FinanceFragment fragment;

    SlideAnimationListener(FinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view may not exist yet, so the redraw is skipped instead of failing.
        if (fragment.webView != null) {
            fragment.webView.invalidate();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
