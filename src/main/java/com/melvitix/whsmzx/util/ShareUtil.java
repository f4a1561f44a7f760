/*
 * Builds a plain-text ACTION_SEND intent, fills EXTRA_TEXT with the content plus an optional link,
 * and opens it through the system chooser.
 */
package com.melvitix.whsmzx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 用系统分享发送文字和链接。
 */
public class ShareUtil {

    private final Context context;
    private Intent shareIntent;

    public ShareUtil(Context context) {
        this.context = context;
    }

    /** 准备分享用的 Intent */
    public void init() {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
    }

    /**
     * 分享内容：文字后接链接（系统分享只发文字，不带图片）。
     */
    public void shareContent(String content, String imageUrl, String link) {
        // Calling init() first is optional: the intent is created on the first share and then
        // reused, so each later share overwrites EXTRA_TEXT.
        if (shareIntent == null) {
            init();
        }
        StringBuilder text = new StringBuilder(CommonUtil.nullToEmpty(content));
        // Null content becomes "". For example, content "hi" with link "x" gives "hi\nx", while an
        // empty link leaves just "hi".
        if (!CommonUtil.isEmpty(link)) {
            text.append("\n").append(link);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(shareIntent, "分享");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
