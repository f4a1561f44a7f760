/*
 * Downloads a file from a URL into the external storage root, then opens it with an ACTION_VIEW
 * intent, which for .apk files is the package installer. start() asks the user first, while
 * download, downloadNamed and downloadWithCallback begin at once. downloadWithCallback shows a
 * progress dialog, runs downloadFile on the shared thread pool through DownloadRunnable, and
 * starts a Timer whose ProgressTimerTask reads downloadedBytes and totalBytes every 200 ms and
 * stops once the dialog is dismissed. The worker thread writes those counters, dismisses the
 * dialog and calls the optional DownloadCallback after launching the viewer.
 */
package com.melvitix.whsmzx.util.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.melvitix.whsmzx.common.ThreadPool;
import com.melvitix.whsmzx.util.dialog.DialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

public class ApkDownloader {
	private static final String UPDATE_FILE_NAME = "UpdateFile";
	/**
	 * Created by showProgress(); once it is dismissed the progress timer cancels itself.
	 */
	ProgressDialog	progressDialog;
	/**
	 * Written by the download thread and read by ProgressTimerTask; totalBytes is the reported
	 * content length, -1 when the server gives none.
	 */
	int downloadedBytes, totalBytes;
	Handler handler;
	private Activity activity;
	private String savedFilePath = "";
	/**
	 * Derived in downloadWithCallback from the file name or URL and joined as base.extension to
	 * name the saved file.
	 */
	private String fileExtension = "", fileBaseName = "";

	/**
	 * Set only by the four-argument constructor; start() and its confirm and cancel steps rely on
	 * them.
	 */
	private String startUrl, startFileName;
	private DialogListener dialogListener;

	public ApkDownloader(Activity activity) {
		this.activity = activity;
	}

	/**
	 * start() 先询问是否下载安装 fileName：确定则下载并打开安装界面，下载完成后回调 onConfirm；取消则回调 onCancel。
	 */
	public ApkDownloader(Activity activity, String downloadUrl, String fileName, DialogListener listener) {
		this.activity = activity;
		this.startUrl = downloadUrl;
		this.startFileName = fileName;
		this.dialogListener = listener;
	}

	/**
	 * The dialog names the file without its extension, so "Foo.apk" shows as Foo, while a name
	 * whose only dot is at index 0 shows whole. Back presses and outside touches are disabled, so
	 * only the two buttons close it.
	 */
	public void start() {
		String name = startFileName != null && startFileName.lastIndexOf(".") > 0
				? startFileName.substring(0, startFileName.lastIndexOf(".")) : startFileName;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("是否要下载并安装\"" + name + "\"?");
		builder.setPositiveButton("确定", new StartConfirmListener(this));
		builder.setNegativeButton("取消", new StartCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Downloads startUrl, saves it under startFileName with the default progress text and finishes
	 * through a callback bound to this downloader.
	 */
	final void startConfirmed() {
		downloadWithCallback(startUrl, null, null, startFileName, new StartFinishedCallback(this));
	}

	/**
	 * This and startFinished() do nothing when no listener was given.
	 */
	final void startCancelled() {
		if (dialogListener != null)
			dialogListener.onCancel();
	}

	final void startFinished() {
		if (dialogListener != null)
			dialogListener.onConfirm();
	}

	/**
	 * Builds a new horizontal, non-cancellable dialog on each call, so only the download code's
	 * dismiss() removes it; a null message falls back to the default update text.
	 */
	public void showProgress(String message) {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		if (message != null)
			progressDialog.setMessage(message);
		else
			progressDialog.setMessage("正在更新，请稍候...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgress(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}	


	public void download(String downloadUrl) {
		downloadNamed(downloadUrl,null);
	}

	public void downloadNamed(String downloadUrl, String message) {
		downloadWithCallback(downloadUrl,null,message,null,null);
	}

	/**
	 * Must run on a thread with a Looper, normally the UI thread, because it shows a dialog and
	 * creates a Handler. The dialog is shown before the timer starts, since ProgressTimerTask
	 * cancels itself at its first tick if the dialog is not showing.
	 */
	public void downloadWithCallback(String downloadUrl,
			String errorMessage, String message, String fileName, DownloadCallback callback) {
		showProgress(message);
		// The extension is the text after the last dot, lower-cased; the base name lies between
		// the last slash and the last dot. "Title.apk" gives Title and apk (no slash, so it starts
		// at 0), and a URL ending in /x/Foo.APK gives Foo and apk. A name with no dot after its
		// last slash makes the base-name substring throw.
		if (fileName!=null) {
			fileExtension = fileName.substring(
					fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
			fileBaseName = fileName.substring(
					fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
		} else {
			fileExtension = downloadUrl.substring(
					downloadUrl.lastIndexOf(".") + 1, downloadUrl.length()).toLowerCase();
			fileBaseName = downloadUrl.substring(
					downloadUrl.lastIndexOf("/") + 1, downloadUrl.lastIndexOf("."));
		}
		handler = new Handler();
		ThreadPool.getExecutor().execute(new DownloadRunnable(this, downloadUrl, callback));
		// First tick at once, then every 200 ms; the task receives the Timer so it can cancel it.
		final Timer t = new Timer();
		t.schedule(new ProgressTimerTask(this, t),0,200);
	}
	/**
	 * Called on the download thread after the viewer intent has been started, and not called when
	 * the download fails.
	 */
	public interface DownloadCallback {
		public void onFinished();
	}

	/**
	 * Runs on the worker thread; any exception propagates to DownloadRunnable.
	 */
	void downloadFile(String apkUrl, DownloadCallback callback) throws Exception {
		URL url = new URL(apkUrl);
		int i = 5;
		// retry while the server reports no content length, at most five more times
		while (true) {
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.connect();
			totalBytes = conn.getContentLength();
			// i-- == 0 tests before decrementing, so the failed checks see 5, 4, 3, 2, 1 and the
			// sixth connection proceeds regardless. A length of 0 also retries, yet passes the < 0
			// test on that last try.
			if (totalBytes > 0 || i-- == 0) {
				if (totalBytes < 0)
					throw new RuntimeException("stream is null");
				InputStream is = conn.getInputStream();
				if (is != null) {
					// Saves into the root of external storage and replaces any existing file with
					// the same name.
					File file = new File(Environment.getExternalStorageDirectory() + "");
					if (!file.exists())
						file.mkdir();
					File tempFile = new File(file, fileBaseName + "." + fileExtension);
					deleteFile(tempFile);
					savedFilePath = tempFile.getAbsolutePath();
					FileOutputStream fos = new FileOutputStream(savedFilePath);
					byte[] b = new byte[10 * 1000];
					int bytesRead = -1;
					while (true) {
						downloadedBytes += (bytesRead = is.read(b));
						if (bytesRead < 0) 
							break;
						fos.write(b, 0, bytesRead);
					}
					fos.close();
					is.close();
					progressDialog.dismiss();
					installFile(tempFile);
					if (callback != null)
						callback.onFinished();
					return;
				} else
					throw new RuntimeException("stream is null");
			}
			// Waits one second between connection attempts while the length is unknown.
			Thread.sleep(1 * 1000);
		}
	}

	

	/**
	 * Opens the file through a file: URI, with a MIME type chosen from its extension; NEW_TASK
	 * starts the viewer in its own task.
	 */
	private void installFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
		activity.startActivity(intent);
	}
	/**
	 * Accepts null and ignores whether the delete succeeded.
	 */
	public void deleteFile(File file) {
		if (file != null) {
			if (file.exists()) {
				file.delete();
			}
		}
	}

	private String getMimeType(File file) {
		String type = "";
		String fName = file.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		if (end.equals("") || end.equals("") || end.equals("mid")
				|| end.equals("") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("") || end.equals("")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (!end.equals("apk")) {
			type += "/*";
		}
		return type;
	}
}
