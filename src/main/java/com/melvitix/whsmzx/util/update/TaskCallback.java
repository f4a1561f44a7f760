package com.melvitix.whsmzx.util.update;

/**
 * UpdateChecker 的回调：可以继续启动时 onComplete；下载进度 onProgress（0-100）。
 */
public interface TaskCallback {
    void onComplete();

    void onProgress(int totalProgress);
}
