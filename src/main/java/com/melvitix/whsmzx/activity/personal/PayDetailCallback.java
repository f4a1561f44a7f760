/*
 * Fills PayDetailActivity's payment list from a paged query reply. Parsed records are appended to
 * the activity's items, recordNumber becomes totalCount, and the adapter is notified. appendMode
 * decides whether the pull-to-refresh list must also be told that loading has ended.
 */
package com.melvitix.whsmzx.activity.personal;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.PayRecordBean;
import com.melvitix.whsmzx.data.PaymentParser;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.List;

import org.json.JSONObject;

class PayDetailCallback implements ResponseCallback {
    final PayDetailActivity activity;

    PayDetailCallback(PayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        List<PayRecordBean> payRecords = PaymentParser
            .parseTransactionRecords(jsonObject);
        activity.totalCount = JsonUtil.getInt(jsonObject,
            "recordNumber");
        // An empty page shows the no-data toast but still notifies the adapter, and the items
        // already shown stay in place.
        if (CommonUtil.isEmpty(payRecords)) {
            CommonUtil
                .showToast(activity, R.string.no_data_error);
            activity.adapter.notifyDataSetChanged();
            if (activity.appendMode != 0) {
                activity.listView.onRefreshComplete();
            }
        } else {
            // New records are added after the existing items, so earlier pages stay in the list.
            activity.items.addAll(payRecords);
            if (activity.appendMode == 0) {
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.adapter.notifyDataSetChanged();
                activity.listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        // On failure, the pull-to-refresh state is ended only when appendMode is 1, and the
        // offset goes back to the page that failed.
        if (activity.appendMode == 1) {
            // Offsets step by 10: a failed load at pageIndex 20 leaves it at 10.
            activity.pageIndex -= 10;
            activity.listView.onRefreshComplete();
        }
        activity.adapter.notifyDataSetChanged();
    }
}
