/*
 * Hands out one shared fixed pool of three background threads, created lazily and created again if
 * it has been shut down.
 */
package com.melvitix.whsmzx.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用共用的后台线程池（下载等耗时任务）。
 */
public class ThreadPool {

    private static final int POOL_SIZE = 3;

    private static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        // Being synchronized keeps two first callers from each creating a pool.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(POOL_SIZE);
        }
        return executor;
    }
}
