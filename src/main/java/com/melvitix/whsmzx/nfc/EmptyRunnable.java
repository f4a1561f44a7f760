package com.melvitix.whsmzx.nfc;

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
