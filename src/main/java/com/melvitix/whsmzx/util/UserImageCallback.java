/*
 * Checks the response in order: non-empty text, then valid Base64, then a decodable bitmap. Only
 * when all three succeed are the raw bytes written under the given name and the view updated, so
 * bad data leaves the current image as it is.
 */
package com.melvitix.whsmzx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

import java.io.File;

/**
 * GetUserImg.do 的回调：Content 为 Base64 图片，存入图片目录并显示。
 */
class UserImageCallback implements ResponseCallback {
    final Context context;
    final ImageView imageView;
    final String name;

    UserImageCallback(Context context, ImageView imageView, String name) {
        this.context = context;
        this.imageView = imageView;
        this.name = name;
    }

    @Override
    public void onSuccess(JSONObject data) {
        String content = JsonUtil.getString(data, "Content");
        if (CommonUtil.isEmpty(content)) {
            return;
        }
        byte[] bytes;
        try {
            // Base64.decode throws IllegalArgumentException on malformed text; that case is caught
            // and the response is dropped.
            bytes = Base64.decode(content, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null for bytes that are not a supported image, so this check
        // keeps undecodable data out of the saved file and off the screen.
        if (bitmap != null) {
            // Saves the decoded bytes as received rather than re-encoding the bitmap.
            ImageUtil.writeFile(new File(ImageUtil.getImageDir(context), name), bytes);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFailure(String code, String message) {
        // 取不到头像时保留默认图
    }
}
