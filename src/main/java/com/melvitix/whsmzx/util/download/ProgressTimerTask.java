package com.melvitix.whsmzx.util.download;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final ApkDownloader owner;
	private final Timer timer;

	ProgressTimerTask(ApkDownloader apkdownloader, Timer timer1)
	{
		owner = apkdownloader;
		timer = timer1;
	}

	public void run()
	{
		if(owner.progressDialog.isShowing())
		{
			if(owner.totalBytes > 0)
			{
				owner.progressDialog.setProgress((int) (((long) owner.downloadedBytes * 100) / owner.totalBytes));
			}
		} else
		{
			timer.cancel();
		}
	}
}
