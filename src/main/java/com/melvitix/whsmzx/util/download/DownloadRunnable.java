/*
 * Worker body that runs ApkDownloader.downloadFile; on any exception it dismisses the progress
 * dialog, which ends the progress timer, and posts a no-op to the downloader's handler without
 * calling the callback.
 */
package com.melvitix.whsmzx.util.download;

class DownloadRunnable implements Runnable
{
    private final String url;
    private final ApkDownloader.DownloadCallback listener;
    final ApkDownloader owner;

    DownloadRunnable(ApkDownloader downloader, String downloadUrl, ApkDownloader.DownloadCallback callback)
    {
        owner = downloader;
        url = downloadUrl;
        listener = callback;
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
