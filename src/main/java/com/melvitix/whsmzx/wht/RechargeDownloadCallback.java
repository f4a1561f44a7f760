/*
 * Once the plugin checker supplies a download link, closes the recharge screen and opens
 * DownloadSingleActivity with the plugin's title, link, icon and description.
 */
package com.melvitix.whsmzx.wht;

import android.content.Intent;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.nfc.DownloadSingleActivity;
import com.melvitix.whsmzx.nfc.PluginChecker;

class RechargeDownloadCallback implements PluginChecker.DownloadCallback
{
  final WhtRecharge owner;

  RechargeDownloadCallback(WhtRecharge recharge)
  {
    this.owner = recharge;
  }

  @Override
  public void onDownloadPathReady(String downloadUrl)
  {
    Intent intent = new Intent(this.owner, DownloadSingleActivity.class);
    // The extras use the key constants on WhtRecharge, so DownloadSingleActivity must read these
    // same keys.
    intent.putExtra(WhtRecharge.TITLE_KEY, this.owner.getString(R.string.WhtPlugin));
    intent.putExtra(WhtRecharge.DOWNLOAD_URL_KEY, downloadUrl);
    intent.putExtra(WhtRecharge.ICON_KEY, R.drawable.whticon);
    intent.putExtra(WhtRecharge.DESC_KEY, this.owner.getString(R.string.DownloadWhtPayServiceDesc));
    this.owner.finish();
    this.owner.startActivity(intent);
  }
}
