/*
 * Calls the fragment's checkKeyboard on every global layout pass of the observed view tree. The
 * listener keeps a reference to that fragment for as long as it stays registered.
 */
package com.melvitix.whsmzx.base;

import android.view.ViewTreeObserver;

/**
 * 布局变化时让 BaseFragment 检查软键盘状态。
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseFragment fragment;

    KeyboardLayoutListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.checkKeyboard();
    }
}
