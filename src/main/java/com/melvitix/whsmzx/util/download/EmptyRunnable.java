package com.melvitix.whsmzx.util.download;

class EmptyRunnable
    implements Runnable
{
    final DownloadRunnable task;

    EmptyRunnable(DownloadRunnable downloadrunnable)
    {
        task = downloadrunnable;
    }

    public void run()
    {
    }
}
