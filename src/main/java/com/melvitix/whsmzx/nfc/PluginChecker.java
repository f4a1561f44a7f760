/*
 * Compares a remote update description with the installed package version, then offers a download,
 * an install or a notice. checkUpdate shows a progress dialog and starts CheckUpdateTask. On a
 * background thread, the task checks the network, fetches and parses the XML into this object's
 * fields and returns a result code. On the UI thread, onPostExecute closes the progress dialog and
 * maps that code to a Toast, a host callback or a dialog. startDownload, isApkDownloaded and
 * installApk rely on apkUrl, apkName and downloadDir, which are filled in during the check.
 */
package com.melvitix.whsmzx.nfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.util.download.ApkDownloader;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PluginChecker {
	
	private static String logTag = NfcUtils.getTag(PluginChecker.class);
	
	private int remoteVersionCode;
	private int forceVersion;
	private String remoteVersionName;
	private String changelog;
	private String apkName;
	private String apkUrl;
	private int apkSize;
	
	private String downloadDir;
	
	private ProgressDialog progressDialog;
	Context context;
	UpdateHandler hostActivity;
	
	public interface DownloadCallback {
		void onDownloadPathReady(String apkUrl);
	}
	
	private DownloadCallback callback;
	
	public PluginChecker(UpdateHandler hostActivity,DownloadCallback callback) {
		this.hostActivity = hostActivity;
		// hostActivity must also be a Context, and an Activity for startDownload, because it is
		// cast to both.
		this.context = (Context)hostActivity;
		
		// downloadDir is set only while external storage is mounted; otherwise it stays null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String storageDir = Environment.getExternalStorageDirectory()+ File.separator;
			downloadDir = storageDir + "";
		}
		this.callback = callback;
	}

	public void checkUpdate() {		
		progressDialog = NfcUtils.createProgressDialog(context,"", "");
		progressDialog.show();
		new CheckUpdateTask().execute();
	}

	private class CheckUpdateTask extends AsyncTask<Void,Void,Integer> {
		protected Integer doInBackground(Void... v) {
			// Codes: 1 no network, 2 empty reply or unparsable XML, 3 installed version
			// unavailable, 4 up to date, 5 forced update, 6 optional update.
			if (!NfcUtils.isNetworkAvailable(context))
				return 1;
			String updateXmlString = UpdateChecker.getUpdateXml();
			if (updateXmlString == null || updateXmlString.length() == 0) 
				return 2;
			try {
				parseUpdateXml(updateXmlString);
			} catch (Exception e) {
				return 2;
			}
			// The checks run in order. With remote 12 and forceVersion 9, installed 12 gives 4,
			// installed 9 gives 5 and installed 10 gives 6; -1 always gives 3.
			int installedVersionCode = getInstalledVersionCode();
			if (installedVersionCode == -1)
				return 3;
			else if (installedVersionCode >= remoteVersionCode)
				return 4;
			else if (installedVersionCode <= forceVersion) 
				return 5;
			else return 6;
		}
		
		protected void onPostExecute(Integer r) {
			if (progressDialog != null)
				progressDialog.cancel();
			switch (r) {
			case 1:
				NfcUtils.makeShortToast(context,context.getString(R.string.WhtUpdateError)).show();
				hostActivity.updateHandlerBack(UpdateHandler.CHECK_FAILED);
				break;
			case 2:
				NfcUtils.makeShortToast(context,context.getString(R.string.CommunicationError)).show();
				hostActivity.updateHandlerBack(UpdateHandler.CHECK_FAILED);
				break;
			case 3:
				// With no installed version, the download path goes to the callback if one exists
				// and a URL was parsed; otherwise the user is asked whether to download.
				if (callback != null && apkUrl != null)
					callback.onDownloadPathReady(apkUrl);
				else
					showUpdateConfirm();
                break;
			case 6:
				showUpdateDialog(false);
				break;
			case 5:
				showUpdateDialog(true);
				break;
			case 4:
				NfcUtils.makeShortToast(context,"").show();
				hostActivity.updateHandlerBack(UpdateHandler.PLUGIN_CURRENT);
				break;
			default:
				hostActivity.updateHandlerBack(UpdateHandler.PLUGIN_CURRENT);
				break;
			}
		}
	}

	/**
	 * Any missing tag makes item(0) null, and a non-number fails parseInt; doInBackground catches
	 * both as code 2, with the fields parsed so far already set.
	 */
	private void parseUpdateXml(String updateXmlString) {
		Document doc = CardUtil.parseXml(updateXmlString);
		Element e = (Element) doc.getChildNodes().item(0);
		remoteVersionCode = Integer.parseInt(e.getElementsByTagName("versionCode").item(0).getTextContent());
		remoteVersionName = e.getElementsByTagName("versionName").item(0).getTextContent();
		apkName = e.getElementsByTagName("apkName").item(0).getTextContent();
		apkUrl = e.getElementsByTagName("apkUrl").item(0).getTextContent();
		changelog = e.getElementsByTagName("changelog").item(0).getTextContent();
		apkSize = Integer.parseInt(e.getElementsByTagName("size").item(0).getTextContent());
        forceVersion = Integer.parseInt(e.getElementsByTagName("forceVersion").item(0).getTextContent());
	}
	
	private void showUpdateConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("");
		builder.setMessage("是否要下载并安装\"示例应用\"?");
		builder.setPositiveButton("",  new UpdateConfirmListener(this));
		builder.setNegativeButton("", new ExitClickListener(this));
		Dialog d = builder.create();
		// Neither back nor an outside touch closes it, so one of the two buttons must decide.
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		d.show();
	}		

	private void showUpdateDialog(boolean forced) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("");
		// apkSize / 1000 is integer division, so 2,345,678 shows as 2345.
		builder.setMessage(""+remoteVersionName +"("+apkSize / 1000+""
				+ "" + changelog);
		builder.setPositiveButton("", new UpdateAcceptListener(this));
		if (forced)
			builder.setNegativeButton("", new ForceExitListener(this));
		else
			builder.setNegativeButton("", new LaterClickListener(this));

		Dialog d = builder.create();
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		d.show();
	}	
	
	final void startDownload() {
		new ApkDownloader((Activity)this.context).downloadWithCallback(
				apkUrl, context.getString(R.string.DownloadError),
				context.getString(R.string.DownloadWaiting), apkName, null);
	}

	final boolean isApkDownloaded() {
		File tempFile = new File(downloadDir, apkName);
		return tempFile.exists();
	}
	
	final void installApk() {
		File tempFile = new File(downloadDir, apkName);
		// Nothing happens if the file is absent; the file URI is opened with the package-archive
		// type so the system installer handles it.
		if (tempFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse("file://" + tempFile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}	

	private int getInstalledVersionCode() {
		int code;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(
					"", 0);
			code = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A NameNotFoundException becomes -1, which doInBackground reports as code 3.
			code = -1;
		}
		return code;
	}
}
