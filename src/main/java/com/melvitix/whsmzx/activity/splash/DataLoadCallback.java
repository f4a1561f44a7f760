/*
 * When onComplete runs, copies the bundled API jar asset with AppConfig flags set around the copy,
 * then posts MSG_DATA_READY so SplashHandler starts data initialisation; onProgress does nothing.
 */
package com.melvitix.whsmzx.activity.splash;

import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.util.AssetCopier;
import com.melvitix.whsmzx.util.update.TaskCallback;

import java.io.IOException;

class DataLoadCallback implements TaskCallback {
    final SplashActivity activity;

    DataLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        AppConfig.apiJarCopying = true;
        try {
            AssetCopier.copyAsset(activity, "ftBank_api.jar");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Set even when the copy threw, so this flag means the copy attempt finished, not that it
        // succeeded.
        AppConfig.apiJarReady = true;
        /* 进入下一步 */
        activity.handler.sendEmptyMessage(SplashActivity.MSG_DATA_READY);
    }

    @Override
    public void onProgress(int totalProgress) {

    }
}
