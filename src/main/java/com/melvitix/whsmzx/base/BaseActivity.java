/*
 * Registers each activity with ActivityManager in onCreate before calling setCurrentView, and
 * unregisters it in onDestroy before the platform teardown. setTitleBar attaches the bar through
 * TitleBarHelper and wires the back button to goBack. goBack defaults to exitWithResult, which
 * defaults to finish, so subclasses can override either step.
 */
package com.melvitix.whsmzx.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ImageUtil;

import java.util.List;

/**
 * Activity 基类：onCreate 中调用 setCurrentView 建立界面；提供标题栏（返回按钮 + 标题）。
 */
public abstract class BaseActivity extends Activity {

    /** 标题栏 */
    protected View titleBar;
    /** 标题栏返回按钮 */
    public View backButton;
    /** 标题文字 */
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before setCurrentView, so the activity is already tracked while its
        // layout is being built.
        ActivityManager.getInstance().pushActivity(this);
        setCurrentView();
    }

    @Override
    protected void onDestroy() {
        List<Activity> activities = ActivityManager.getInstance().getActivities();
        if (activities != null) {
            // The null check covers a manager with no list; remove drops only this instance.
            activities.remove(this);
        }
        super.onDestroy();
    }

    /**
     * 建立界面（setContentView、查找控件、标题栏等）。
     */
    protected abstract void setCurrentView();

    /**
     * 标题栏：style 为 1001 时显示返回按钮（点击调用 goBack），其他不显示。
     */
    public void setTitleBar(int style, String title) {
        titleBar = TitleBarHelper.attach(this);
        backButton = titleBar.findViewById(R.id.ll_back);
        titleView = (TextView) titleBar.findViewById(R.id.tv_title);
        if (style == TitleBarHelper.STYLE_BACK) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new BackClickListener(this));
        } else {
            backButton.setVisibility(View.GONE);
        }
        setTitleText(title);
    }

    public void setTitleBar(int style, int titleRes) {
        setTitleBar(style, getString(titleRes));
    }

    public void setTitleText(String title) {
        // titleView stays null until setTitleBar runs, so a title set before that is dropped.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 标题栏返回：默认为 exitWithResult。
     */
    protected void goBack() {
        exitWithResult();
    }

    /**
     * 离开界面（子类可先保存、设置返回结果）；默认关闭界面。
     */
    protected void exitWithResult() {
        finish();
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /** 本地图片目录 */
    public String getImageDir() {
        // Returns the path of the directory that ImageUtil gives for this context.
        return ImageUtil.getImageDir(this).getPath();
    }
}
