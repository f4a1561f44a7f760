/*
 * When NFC is available, a click creates an APK downloader for DownloadSingleActivity and starts
 * its confirmation dialog.
 */
package com.melvitix.whsmzx.nfc;

import android.view.View;

class DownloadClickListener implements android.view.View.OnClickListener {
	final DownloadSingleActivity activity;

	DownloadClickListener(DownloadSingleActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		if (activity.checkNfcAvailable()) {
			// The URL and title come from intent extras; ".apk" is appended so the downloader can
			// split name and extension, and a missing title gives "null.apk".
			activity.downloadHelper
					= new com.melvitix.whsmzx.util.download.ApkDownloader(activity,activity.getIntent().getStringExtra(DownloadSingleActivity.EXTRA_DOWNLOAD_URL),
							activity.getIntent().getStringExtra(DownloadSingleActivity.EXTRA_TITLE) + ".apk",
							new DownloadCallbackAdapter(this));
			activity.downloadHelper.start();
		}
	}
}
