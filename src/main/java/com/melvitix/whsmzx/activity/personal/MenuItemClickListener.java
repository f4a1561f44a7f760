package com.melvitix.whsmzx.activity.personal;

import android.view.View;

import com.melvitix.whsmzx.util.ActivityNavigator;

/**
 * “我的”页面选项点击监听
 *
 * @类名 MenuItemClickListener
 * @描述 index is the row's position in menuTitles: 1 shows the version notes, 2 shares the app,
 * and any other row opens the screen at the same index of menuActivities.
 */
class MenuItemClickListener implements View.OnClickListener {
    final PersonInfoActivity activity;
    private final int index;

    MenuItemClickListener(PersonInfoActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 1:// 版本说明
                activity.showUpdateDialog();
                break;
            case 2:// 分享
                activity.shareApp();
                break;
            default:// 设置
                ActivityNavigator.openActivity(activity, activity.menuActivities[index]);
                break;
        }
    }
}
