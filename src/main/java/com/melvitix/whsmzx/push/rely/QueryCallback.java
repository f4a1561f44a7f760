/*
 * Handles a personal-tab page reply from queryPersonMessages. It empties pendingDetails, stores
 * recordNumber as totalCount, parses the List, and calls refreshList so the page is appended to
 * the current tab.
 */
package com.melvitix.whsmzx.push.rely;

import com.melvitix.whsmzx.bean.MyPushDetail;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

class QueryCallback implements ResponseCallback {

	final YPushActivity activity;
	
	QueryCallback(YPushActivity parent){
		this.activity=parent;
	}
	@Override
	public void onSuccess(JSONObject response) {
		activity.pendingDetails.clear();
		activity.totalCount = JsonUtil.getInt(response, "recordNumber");
		List<MyPushDetail> msgs = YPushActivity.GetMyPushDetailInfo(response);
		// When parsing fails, no rows are appended and the list is not redrawn, but totalCount is
		// already updated.
		if (null != msgs) {
			activity.pendingDetails.addAll(msgs);
			activity.refreshList();
		}
	}

	@Override
	public void onFailure(String returnCode, String message) {
	}
}
