/*
 * Handles the reply to BindCardActivity.queryIdInfo and enables the name-and-ID dialog's confirm
 * button only when the ID is free. Both outcomes first request a new token, which
 * IdLookupTokenCallback stores as the activity's tokenName.
 */
package com.melvitix.whsmzx.activity.bindcard;

import org.json.JSONObject;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

class IdInfoCallback implements ResponseCallback {

	final BindCardActivity activity;
	
	IdInfoCallback(BindCardActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onSuccess(JSONObject jsonObject) {
        		ApiRequests.getToken(activity, new IdLookupTokenCallback(this));
        		String check = JsonUtil.getString(jsonObject, "Check");
        		String pibsCheck = JsonUtil.getString(jsonObject, "PIBSCheck");
        		String eCheck = JsonUtil.getString(jsonObject, "ECheck");
        		// Any one flag equal to "1" marks the ID as taken. For example, Check "0",
        		// PIBSCheck "0" and ECheck "1" disable confirm.
        		if (check.equals("1") || "1".equals(pibsCheck)|| "1".equals(eCheck)) {
        			CommonUtil.showToast(activity,"你填写的证件号已被他人使用，请修改");
        			// Clearing the field fires IdNumberWatcher, but empty text is not 18
        			// characters, so no new lookup starts.
        			activity.idEdit.setText("");
        			activity.idEdit.requestFocus();
        			activity.idNameDialog.confirmButton.setEnabled(false);
        		}
        		else {
        			activity.idNameDialog.confirmButton.setEnabled(true);
        		}
	}

	@Override
	public void onFailure(String code, String errMsg) {
		ApiRequests.getToken(activity, new IdLookupTokenCallback(this));
		activity.idEdit.requestFocus();
		// A failed lookup also leaves confirm disabled, so the dialog cannot be confirmed with an
		// unchecked ID.
		activity.idNameDialog.confirmButton.setEnabled(false);
	}

}
