/*
 * Flips the read mark of one push message after the server accepts the toggle, then refreshes the
 * list.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.bean.MyPushDetail;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class ToggleReadCallback implements ResponseCallback {

    final PersonMsgFragment fragment;
    private final int position;

    ToggleReadCallback(PersonMsgFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(JSONObject json) {
        MyPushDetail detail = fragment.messages.get(position);
        // "0" becomes "1", and every other value, including null, becomes "0".
        detail.setMark("0".equals(detail.getMark()) ? "1" : "0");
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {

    }
}
