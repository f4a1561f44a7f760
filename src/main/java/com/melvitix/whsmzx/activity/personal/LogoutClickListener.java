package com.melvitix.whsmzx.activity.personal;

import android.view.View;

/**
 * 退出登录按钮监听
 *
 * @类名 LogoutClickListener
 * @描述 LogoutCallback ends the session locally whatever the server answers.
 */
class LogoutClickListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    LogoutClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
    }
}
