/*
 * Base activity that adds itself to the shared ActivityManager list when created, builds its
 * screen through the subclass hook, and removes itself from that list when destroyed. setTitleBar
 * finds or inserts the title bar and wires up the back button. setTitleText does nothing until
 * setTitleBar has run, because titleView stays null before then.
 */
package com.melvitix.whsmzx.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.util.ActivityManager;

import java.util.List;

/**
 * 带 Fragment 的 Activity 基类：onCreate 中调用 setCurrentView 建立界面。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /** 标题栏 */
    protected View titleBar;
    /** 标题栏返回按钮 */
    public View backButton;
    /** 标题文字 */
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before setCurrentView runs, so it is already in the list
        // while the subclass builds its views.
        ActivityManager.getInstance().pushActivity(this);
        setCurrentView();
    }

    @Override
    protected void onDestroy() {
        // The shared list is fetched and edited in place. A null list is skipped so that
        // destruction still reaches super.onDestroy.
        List<Activity> activities = ActivityManager.getInstance().getActivities();
        if (activities != null) {
            activities.remove(this);
        }
        super.onDestroy();
    }

    /**
     * 建立界面（setContentView、查找控件等）。
     */
    protected abstract void setCurrentView();

    /**
     * 标题栏：style 为 1001 时显示返回按钮（点击关闭界面），其他不显示。
     */
    public void setTitleBar(int style) {
        // Call this after the content view is set. attach reuses a title bar already in the
        // layout, or inserts one above the existing content.
        titleBar = TitleBarHelper.attach(this);
        backButton = titleBar.findViewById(R.id.ll_back);
        titleView = (TextView) titleBar.findViewById(R.id.tv_title);
        if (style == TitleBarHelper.STYLE_BACK) {
            backButton.setVisibility(View.VISIBLE);
            // Any style other than STYLE_BACK (1001), such as 0, falls to the else branch. That
            // branch hides the button with GONE, so it takes up no space.
            backButton.setOnClickListener(new BackClickListener(this));
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
