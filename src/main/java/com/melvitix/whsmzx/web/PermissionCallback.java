/*
 * Handles the permission check response: a success keeps the two-minute polling loop going, while
 * a failure posts nothing, so polling stops until message 2 is sent again.
 */
package com.melvitix.whsmzx.web;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PermissionCallback implements ResponseCallback {
    final PermissionHandler handler;

    PermissionCallback(PermissionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // schedule the next permission check in two minutes
        this.handler.activity.delayHandler.sendEmptyMessageDelayed(2, 120000);
    }

    @Override
    public void onFailure(String errcode, String errmsg) {
    }
}
