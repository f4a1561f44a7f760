/*
 * No-op runnable that DownloadRunnable posts to the downloader's handler after a failed download.
 */
package com.melvitix.whsmzx.util.download;

class EmptyRunnable
    implements Runnable
{
    final DownloadRunnable task;

    EmptyRunnable(DownloadRunnable downloadTask)
    {
        task = downloadTask;
    }

    public void run()
    {
    }
}
