/*
 * Appends one page of push messages to the list and sets the load-more button. An empty page, or a
 * list that has reached recordNumber, shows push_end and disables the button; otherwise the button
 * offers load_more.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.MyPushDetail;
import com.melvitix.whsmzx.data.PushParser;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.List;

import org.json.JSONObject;

class PushListCallback implements ResponseCallback {
    final PersonMsgFragment fragment;

    PushListCallback(PersonMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // recordNumber is taken as the total count and overwrites recordTotal on every page.
        fragment.recordTotal = JsonUtil.getInt(json, "recordNumber");
        List<MyPushDetail> list = PushParser.parsePushDetails(json);
        // An empty page also shows the no_data_error toast, while recordTotal stays as set from
        // this reply.
        if (CommonUtil.isEmpty(list)) {
            CommonUtil.showToast(fragment.getHostActivity(),
                    R.string.no_data_error);
            fragment.loadMoreButton.setText(fragment
                    .getResString(R.string.push_end));
            fragment.loadMoreButton.setEnabled(false);
        } else {
            fragment.messages.addAll(list);
            fragment.adapter.notifyDataSetChanged();
            // With recordNumber 25 and pages of 10, the list holds 10 and then 20 (load_more), and
            // finally 25 (push_end).
            if (fragment.messages.size() < fragment.recordTotal) {
                fragment.loadMoreButton.setText(fragment
                        .getResString(R.string.load_more));
            } else {
                fragment.loadMoreButton.setText(fragment
                        .getResString(R.string.push_end));
                fragment.loadMoreButton.setEnabled(false);
            }
        }
    }

    /**
     * A failure changes nothing, so the button keeps its text and state.
     */
    @Override
    public void onFailure(String errorCode, String errorMessage) {

    }
}
