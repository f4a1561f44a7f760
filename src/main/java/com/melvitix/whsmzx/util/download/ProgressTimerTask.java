/*
 * Timer tick that copies download progress into the progress dialog as a percentage and cancels
 * its Timer once the dialog stops showing.
 */
package com.melvitix.whsmzx.util.download;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final ApkDownloader owner;
	private final Timer timer;

	ProgressTimerTask(ApkDownloader downloader, Timer progressTimer)
	{
		owner = downloader;
		timer = progressTimer;
	}

	public void run()
	{
		if(owner.progressDialog.isShowing())
		{
			if(owner.totalBytes > 0)
			{
				// The long multiply avoids int overflow: 30,000,000 of 60,000,000 bytes gives
				// 3,000,000,000 before dividing down to 50; an unknown length leaves the bar
				// unchanged.
				owner.progressDialog.setProgress((int) (((long) owner.downloadedBytes * 100) / owner.totalBytes));
			}
		} else
		{
			timer.cancel();
		}
	}
}
