/*
 * Shows the login image token. The Content string is decoded by ImageEncoder into bytes, turned
 * into a Bitmap and put in the activity's image view, which is then made clickable.
 */
package com.melvitix.whsmzx.activity.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvitix.whsmzx.common.ImageEncoder;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

/**
 * GenTokenImg.do 的 Content 为验证码图片；取到后图片才可点击刷新。
 */
class LoginImgTokenCallback implements ResponseCallback {
    final LoginActivity activity;

    LoginImgTokenCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        byte[] img = ImageEncoder.decode(JsonUtil.getString(jsonObject, "Content"));
        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
        activity.imgTokenImage.setImageBitmap(bitmap);
        activity.imgTokenImage.setClickable(true);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        // A failed fetch also makes the image clickable again, so a tap can still ask for a new
        // one.
        activity.imgTokenImage.setClickable(true);
    }
}
