package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONException;

/**
 * Encrypts the password with the server content and adds it to the activity's pending request
 * together with fixed fields, then submits it.
 */
class ChangeAccountPasswordCallback implements ApiRequests.ContentCallback {
	final ChangeAccountActivity activity;

	ChangeAccountPasswordCallback(ChangeAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String content) {
		try {
			activity.requestParams.put("TrsPassword",
					CommonUtil.encryptPassword(activity.passwordEdit, content));
			// Cleared right after its value is encrypted.
			activity.passwordEdit.clear();

			activity.requestParams.put("BankInner", "1");

			activity.requestParams.put("Salt", "SALT_PLACEHOLDER");
			activity.submitByMode();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
