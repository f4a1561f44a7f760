/*
 * Main-thread message router for the splash flow. MSG_VERSION_LATEST shows a toast and starts data
 * initialisation, MSG_DATA_READY starts it directly, and MSG_GO_NEXT opens the guide or main
 * screen and finishes the splash activity.
 */
package com.melvitix.whsmzx.activity.splash;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.PrefUtil;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SplashActivity.MSG_VERSION_LATEST:
                Toast.makeText(activity, "客户端已经是最新版", Toast.LENGTH_LONG).show();
                activity.initData();
                break;
            // Hides the loading panel, then falls through into the MSG_DATA_READY case only when
            // AppConfig.initAfterLoadingHidden is true; otherwise the break stops after hiding.
            case SplashActivity.MSG_HIDE_LOADING: {
                activity.loadingLayout.setVisibility(View.GONE);
                if (!AppConfig.initAfterLoadingHidden) {
                    break;
                }
            }
            case SplashActivity.MSG_DATA_READY:
                activity.initData();
                break;
            case SplashActivity.MSG_GO_NEXT:
            /* 如果是第一次打开应用，显示欢迎指引界面 */
                if (PrefUtil.getBoolean(activity, "guide_statue", true)) {
                    ActivityNavigator.openActivity(activity, ViewPagerActivity.class);
                } else {
                    ActivityNavigator.openActivity(activity, MainActivity.class);
                }
                activity.finish();
                break;
        }
    }
}
