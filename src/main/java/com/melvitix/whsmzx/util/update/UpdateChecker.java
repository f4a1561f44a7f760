/*
 * check() sends MSG_UPDATE_START and fetches the update XML on a new thread. The parsed values go
 * into this object's fields, and a success flag is then posted to onChecked on the handler's
 * thread. onChecked compares the installed versionCode with the remote one and either reports the
 * app as up to date or shows a dialog that cannot be cancelled. The dialog's buttons lead to
 * startDownload, goOn, or finishing the activity. The worker thread writes the fields before
 * posting, and they are read only after that post runs.
 */
package com.melvitix.whsmzx.util.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.melvitix.whsmzx.activity.splash.SplashActivity;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.nfc.CardUtil;
import com.melvitix.whsmzx.nfc.Constants;
import com.melvitix.whsmzx.nfc.HttpHelper;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.util.download.ApkDownloader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 启动时检查客户端更新。更新文件取自更新地址下的 download/update.xml（根地址取自设置 whsmzx.updateUrl；
 * nfc.Constants.UPDATE_URL 的 download/frs/update.xml 是武汉通圈存插件的），含 versionCode、versionName、apkName、apkUrl、changelog、size、forceVersion。
 * <p>
 * 结果只走一条路：已是最新版 → MSG_VERSION_LATEST；否则（取不到、以后再说、下载完成）→ callback.onComplete()。
 * 有新版本时先发 MSG_HIDE_LOADING 再弹更新对话框；若 AppConfig.initAfterLoadingHidden 为 true，
 * 初始化已经由 MSG_HIDE_LOADING 开始，此时不再调用 onComplete。
 */
public class UpdateChecker {

    /** 客户端的更新文件 */
    static final String UPDATE_URL = Constants.UPDATE_BASE_URL + "download/update.xml";

    final Activity activity;
    final TaskCallback callback;
    /**
     * Receives the SplashActivity MSG_* messages and runs both the posted check result and the
     * posted download-finished step.
     */
    final Handler handler;

    /**
     * These fields are filled by parseUpdateXml on the worker thread and read only from onChecked
     * onward.
     */
    int remoteVersionCode;
    int forceVersion;
    String remoteVersionName;
    String changelog;
    String apkName;
    String apkUrl;
    /**
     * Size in bytes as given in the XML; showUpdateDialog divides it by 1000 to show KB.
     */
    int apkSize;

    public UpdateChecker(Activity activity, TaskCallback callback, Handler handler) {
        this.activity = activity;
        this.callback = callback;
        this.handler = handler;
    }

    public void check() {
        // Sent before the thread starts, so the splash handler receives it ahead of any result
        // message.
        handler.sendEmptyMessage(SplashActivity.MSG_UPDATE_START);
        new Thread(new CheckRunnable()).start();
    }

    /**
     * 后台取更新文件，结果回到主线程处理。
     */
    private class CheckRunnable implements Runnable {
        @Override
        public void run() {
            boolean parsed = false;
            try {
                String xml = HttpHelper.fetchUrl(UPDATE_URL);
                // A null or empty reply counts as a failed check and is not parsed.
                if (xml != null && xml.length() > 0) {
                    parseUpdateXml(xml);
                    parsed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local so that the anonymous Runnable can capture it.
            final boolean ok = parsed;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onChecked(ok);
                }
            });
        }
    }

    private void parseUpdateXml(String xml) {
        Document doc = CardUtil.parseXml(xml);
        Element e = doc.getDocumentElement();
        // Integer.parseInt throws NumberFormatException on non-numeric text, which CheckRunnable
        // then treats as a failed check.
        remoteVersionCode = Integer.parseInt(text(e, "versionCode"));
        remoteVersionName = text(e, "versionName");
        apkName = text(e, "apkName");
        apkUrl = text(e, "apkUrl");
        changelog = text(e, "changelog");
        apkSize = Integer.parseInt(text(e, "size"));
        forceVersion = Integer.parseInt(text(e, "forceVersion"));
    }

    private static String text(Element e, String tag) {
        // Takes the first matching element anywhere under the root. A missing tag makes item(0)
        // null, and the resulting NullPointerException is caught by CheckRunnable.
        return e.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    private int getInstalledVersionCode() {
        try {
            // Reads the versionCode of the app's own package. It returns 0 if the package is not
            // found, which makes any positive remote versionCode count as newer.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    final void onChecked(boolean ok) {
        // The result arrives asynchronously; if the splash is already closing, no message, dialog
        // or callback is issued.
        if (activity.isFinishing()) {
            return;
        }
        if (!ok) {
            // 取不到更新信息时照常启动
            handler.sendEmptyMessage(SplashActivity.MSG_UPDATE_DONE);
            callback.onComplete();
            return;
        }
        // “版本说明”显示的内容
        PrefUtil.putString(activity, "updateInfo", changelog);
        int installed = getInstalledVersionCode();
        // For example, installed 12 and remote 12 is reported as latest, while installed 11 and
        // remote 12 shows the dialog. The latest path does not call onComplete.
        if (installed >= remoteVersionCode) {
            handler.sendEmptyMessage(SplashActivity.MSG_UPDATE_DONE);
            handler.sendEmptyMessage(SplashActivity.MSG_VERSION_LATEST);
        } else {
            handler.sendEmptyMessage(SplashActivity.MSG_HIDE_LOADING);
            // forceVersion is inclusive: with forceVersion 10, an installed version 10 must
            // update, while version 11 may skip.
            showUpdateDialog(installed <= forceVersion);
        }
    }

    private void showUpdateDialog(final boolean forced) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本");
        // apkSize / 1000 is integer division, so 2345678 bytes shows as 2345KB.
        builder.setMessage("最新版本：" + remoteVersionName + "（" + apkSize / 1000 + "KB）\n" + changelog
                + (forced ? "\n当前版本已停止使用，请更新后再使用。" : ""));
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload(forced);
            }
        });
        // Forced mode offers only update or quit; there is no way to continue on the old version.
        if (forced) {
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }
            });
        } else {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    goOn();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Neither the back key nor an outside touch can close the dialog, so one of its buttons
        // must decide what happens next.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 下载并打开安装界面。强制更新时安装界面打开后关闭本界面，否则继续启动。
     */
    private void startDownload(final boolean forced) {
        new ApkDownloader(activity).downloadWithCallback(apkUrl, "下载失败", "正在更新，请稍候...",
                apkName, new ApkDownloader.DownloadCallback() {
                    @Override
                    public void onFinished() {
                        // onFinished may run off the main thread, so finishing the activity or
                        // continuing the startup is posted to the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (forced) {
                                    activity.finish();
                                } else {
                                    goOn();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Reached only after the update dialog, which was preceded by MSG_HIDE_LOADING. onComplete is
     * therefore skipped when that message has already started initialization.
     */
    final void goOn() {
        handler.sendEmptyMessage(SplashActivity.MSG_UPDATE_DONE);
        if (!AppConfig.initAfterLoadingHidden) {
            callback.onComplete();
        }
    }
}
