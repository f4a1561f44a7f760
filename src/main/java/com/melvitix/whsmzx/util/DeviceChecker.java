/*
 * Tells a launch screen whether it was started again from the home-screen icon on top of a task
 * already running, so it can finish and reveal the screens already open.
 */
package com.melvitix.whsmzx.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动检查。
 */
public class DeviceChecker {

    private DeviceChecker() {
    }

    /**
     * 应用已在运行时从桌面图标再次进入：启动页不是任务根，应直接结束，回到已有界面。
     */
    public static boolean shouldExit(Activity activity) {
        if (activity.isTaskRoot()) {
            return false;
        }
        Intent intent = activity.getIntent();
        // Both the LAUNCHER category and the MAIN action are required, so opening this screen any
        // other way in a non-root position never reports exit.
        return intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction());
    }
}
