/*
 * Decodes the Content field of a reply with ImageEncoder and passes the resulting text to a
 * ContentCallback. A failed request never reaches the ContentCallback.
 */
package com.melvitix.whsmzx.http;

import com.melvitix.whsmzx.common.ImageEncoder;

import org.json.JSONObject;

class DecodedContentCallback implements ResponseCallback {
    private final ApiRequests.ContentCallback callback;


    DecodedContentCallback(ApiRequests.ContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        String encodedContent = JsonUtil.getString(data, "Content");
        String decodedString = new String(ImageEncoder.decode(encodedContent));
        callback.onResult(decodedString);

    }

    @Override
    public void onFailure(String code, String message) {

    }
}
