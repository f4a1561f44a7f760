/*
 * Routes a title-bar back tap through BaseActivity.goBack so a subclass can override what leaving
 * means, and simply finishes any other activity.
 */
package com.melvitix.whsmzx.base;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回按钮：BaseActivity 调用 goBack，其他直接关闭界面。
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).goBack();
        } else {
            activity.finish();
        }
    }
}
