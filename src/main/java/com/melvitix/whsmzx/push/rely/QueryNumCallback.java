/*
 * Handles the reply to queryMessageCount, which is the public tab's page query. It clears
 * pendingDetails, stores recordNumber as totalCount, parses the List into pendingDetails and calls
 * refreshList to append the page.
 */
package com.melvitix.whsmzx.push.rely;

import com.melvitix.whsmzx.bean.MyPushDetail;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

class QueryNumCallback implements ResponseCallback {

	final YPushActivity activity;
	
	QueryNumCallback(YPushActivity parent){
		this.activity=parent;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		activity.pendingDetails.clear();
		activity.totalCount = JsonUtil.getInt(response, "recordNumber");
		List<MyPushDetail> msgs = YPushActivity.GetMyPushDetailInfo(response);
		// A null parse result skips the refresh, though totalCount has already been overwritten.
		if (null != msgs) {
			activity.pendingDetails.addAll(msgs);
			activity.refreshList();
		}
	}

	@Override
	public void onFailure(String returnCode, String message) {
	}
}
