package com.melvitix.whsmzx.util.download;

class DownloadRunnable implements Runnable
{
    private final String url;
    private final ApkDownloader.DownloadCallback listener;
    final ApkDownloader owner;

    DownloadRunnable(ApkDownloader apkdownloader, String s, ApkDownloader.DownloadCallback downloadcallback)
    {
        owner = apkdownloader;
        url = s;
        listener = downloadcallback;
    }

    public void run()
    {
        try
        {
            owner.downloadFile(url, listener);
        }
        catch (Exception exception)
        {
            owner.progressDialog.dismiss();
            owner.handler.post(new EmptyRunnable(this));
        }
    }
}
