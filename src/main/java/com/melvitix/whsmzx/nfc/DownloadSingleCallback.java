/*
 * Once the plugin download URL is known, opens DownloadSingleActivity with a title, the URL, an
 * icon and a description, each passed under NFCStart's extra keys.
 */
package com.melvitix.whsmzx.nfc;

import android.content.Intent;

import com.melvitix.whsmzx.R;

class DownloadSingleCallback implements PluginChecker.DownloadCallback {
    final NFCStart activity;

    DownloadSingleCallback(NFCStart activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadPathReady(String downloadUrl) {
        Intent intent = new Intent(this.activity, DownloadSingleActivity.class);
        // The title and description are resolved from string resources here. The icon travels as a
        // resource id rather than an image.
        intent.putExtra(NFCStart.EXTRA_TITLE, this.activity.getString(R.string.WhtPlugin));
        intent.putExtra(NFCStart.EXTRA_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(NFCStart.EXTRA_ICON, R.drawable.whticon);
        intent.putExtra(NFCStart.EXTRA_DESC, this.activity.getString(R.string.DownloadWhtPayServiceDesc));
        // 读卡页留在下载页之下：插件查不到时（包名为空）仍可从这里贴卡读卡
        this.activity.startActivity(intent);
    }
}
