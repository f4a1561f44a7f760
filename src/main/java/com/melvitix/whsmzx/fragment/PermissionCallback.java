/*
 * Reschedules the permission poll: a success posts message 2 to the finance handler again after
 * two minutes.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PermissionCallback implements ResponseCallback {

    final FinanceHandler handler;

    PermissionCallback(FinanceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // 1000 * 60 * 2 = 120000 ms.
        handler.fragment.handler.sendEmptyMessageDelayed(2, 1000 * 60 * 2);
    }

    /**
     * A failure posts nothing, so the poll stops here.
     */
    @Override
    public void onFailure(String errorCode, String errorMessage) {

    }
}
