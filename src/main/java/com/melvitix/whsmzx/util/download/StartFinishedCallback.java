/*
 * One object serves as both the download callback and the Runnable it posts, and owner.handler
 * decides which thread startFinished() runs on.
 */
package com.melvitix.whsmzx.util.download;

/**
 * 下载线程结束（已打开安装界面）后，回到主线程通知 start() 的调用者。
 */
class StartFinishedCallback implements ApkDownloader.DownloadCallback, Runnable {
	final ApkDownloader owner;

	StartFinishedCallback(ApkDownloader owner) {
		this.owner = owner;
	}

	public void onFinished() {
		owner.handler.post(this);
	}

	public void run() {
		owner.startFinished();
	}
}
