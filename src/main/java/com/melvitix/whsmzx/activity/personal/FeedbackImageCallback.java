package com.melvitix.whsmzx.activity.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvitix.whsmzx.common.ImageEncoder;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class FeedbackImageCallback implements ResponseCallback {
    final FeedbackActivity activity;

    FeedbackImageCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * The "Content" field is decoded by ImageEncoder into image bytes. The image becomes clickable
     * again once the load has answered, so that a tap can load another after a failure.
     */
    @Override
    public void onSuccess(JSONObject jsonObject) {
        byte[] img = ImageEncoder.decode(JsonUtil.getString(jsonObject,
            "Content"));
        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
        activity.codeImage.setImageBitmap(bitmap);
        activity.codeImage.setClickable(true);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        activity.codeImage.setClickable(true);
    }
}
