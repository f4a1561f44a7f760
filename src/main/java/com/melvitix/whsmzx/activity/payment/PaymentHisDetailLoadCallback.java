/*
 * Handles each page of payment history for PaymentHisDetailActivity, where loadingMore tells a
 * first load (0) from a paging load (1). A first load records recordNumber as totalCount, replaces
 * details and its adapter, and sets the empty view. A paging load stops the refresh indicator,
 * appends the parsed page to details and refreshes the adapter.
 */
package com.melvitix.whsmzx.activity.payment;

import com.melvitix.whsmzx.adapter.PaymentHistoryAdapter;
import com.melvitix.whsmzx.data.PaymentParser;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PaymentHisDetailLoadCallback implements ResponseCallback {
	
	final PaymentHisDetailActivity activity;
	
	PaymentHisDetailLoadCallback(PaymentHisDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		if (0 == this.activity.loadingMore) {
            this.activity.totalCount = JsonUtil.getInt(resultObj, "recordNumber");
            this.activity.details = PaymentParser.parsePaymentHistory(resultObj);
            if (this.activity.details != null) {
                this.activity.detailAdapter = new PaymentHistoryAdapter(this.activity, this.activity.details);
                this.activity.historyList.setAdapter(this.activity.detailAdapter);
            }
            // This is set even when details is null; AdapterView shows the empty view when it has
            // no adapter or an empty one.
            this.activity.historyList.setEmptyView(this.activity.emptyText);
        } else {
            this.activity.historyList.onRefreshComplete();
            // Appending relies on details and detailAdapter from an earlier first load, and the
            // new rows appear after notifyDataSetChanged.
            this.activity.details.addAll(PaymentParser.parsePaymentHistory(resultObj));
            this.activity.detailAdapter.notifyDataSetChanged();
        }
	}

	@Override
	public void onFailure(String errCode, String errMsg) {
		// Only a paging request has a refresh indicator to stop, and an offset to move back to
		// the page that failed.
		if (1 == this.activity.loadingMore) {
			// The page size is 10, so an offset of 30 goes back to 20.
			this.activity.currentIndex -= 10;
			this.activity.historyList.onRefreshComplete();
        }
	}

}
