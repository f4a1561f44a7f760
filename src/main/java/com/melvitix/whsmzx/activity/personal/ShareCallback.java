/*
 * Shares the app once PshareQuery.do answers. A new ShareUtil is built on the activity's context
 * and initialized, then given the ShareContent, ShareImg and ShareLink strings from the reply. A
 * failed reply shares nothing.
 */
package com.melvitix.whsmzx.activity.personal;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ShareUtil;

import org.json.JSONObject;

class ShareCallback implements ResponseCallback {
    final PersonInfoActivity activity;

    ShareCallback(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        ShareUtil shareUtil = new ShareUtil(activity.getContext());
        shareUtil.init();
        shareUtil.shareContent(JsonUtil.getString(jsonObject,
            "ShareContent"), JsonUtil.getString(jsonObject,
            "ShareImg"), JsonUtil.getString(jsonObject,
            "ShareLink"));
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
    }
}
