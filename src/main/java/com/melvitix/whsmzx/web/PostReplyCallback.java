package com.melvitix.whsmzx.web;

import android.os.Bundle;
import android.os.Message;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

/**
 * Hands the server's reply to a page's SendRequest POST back as message 20 (csii__data[start].receive).
 * A refused request sends nothing back.
 */
class PostReplyCallback implements ResponseCallback {
    final NewWebViewActivity.MyJavaScriptInterface owner;
    private final int start;

    PostReplyCallback(NewWebViewActivity.MyJavaScriptInterface owner, int start) {
        this.owner = owner;
        this.start = start;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Bundle data = new Bundle();
        data.putInt("start", this.start);
        data.putString("result", response.toString());
        Message message = this.owner.activity.uiHandler.obtainMessage(20);
        message.setData(data);
        message.sendToTarget();
    }

    @Override
    public void onFailure(String errcode, String errmsg) {
    }
}
