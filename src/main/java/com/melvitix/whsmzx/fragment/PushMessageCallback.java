/*
 * Applies one page of push messages to PublicMsgFragment. It stores the server's total, appends
 * the parsed messages, and sets the load-more button to either the load-more label or the end
 * label, disabling the button at the end.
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

class PushMessageCallback implements ResponseCallback {
    final PublicMsgFragment fragment;

    PushMessageCallback(PublicMsgFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(JSONObject json) {

        // recordTotal is refreshed on every reply, whether empty or not, and is compared with
        // pushDetails.size() below.
        fragment.recordTotal = JsonUtil.getInt(json, "recordNumber");
        List<MyPushDetail> list = PushParser.parsePushDetails(json);
        // An empty page, including one requested after the list is fully loaded, shows a toast and
        // disables further loading.
        if (CommonUtil.isEmpty(list)) {
            CommonUtil.showToast(fragment.getActivity(), R.string.no_data_error);

            fragment.loadMoreButton.setText(fragment.getString(R.string.push_end));
            fragment.loadMoreButton.setEnabled(false);
        } else {
            fragment.pushDetails.addAll(list);
            fragment.adapter.notifyDataSetChanged();

            // For example, with recordTotal 25, the button stays active after 20 messages are
            // shown and is disabled after 25.
            if (fragment.pushDetails.size() < fragment.recordTotal) {
                fragment.loadMoreButton.setText(fragment.getString(R.string.load_more));
            } else {
                fragment.loadMoreButton.setText(fragment.getString(R.string.push_end));
                fragment.loadMoreButton.setEnabled(false);
            }
        }

    }

    /**
     * On failure nothing changes; the next click asks for the same page again.
     */
    @Override
    public void onFailure(final String errorCode, final String errorMessage) {
    }
}
