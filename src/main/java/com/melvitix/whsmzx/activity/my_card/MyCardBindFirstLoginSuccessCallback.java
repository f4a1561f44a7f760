/*
 * Handles the RelaAcctCzAdd.do response for MyCardBindFirstLoginActivity. On success it stores the
 * cards parsed from the response in the session cache and sets the "BindStatus" preference to "0".
 * It then opens the result page and finishes the activity. On failure it fetches a new token into
 * the activity's tokenName, so a retry can be submitted.
 */
package com.melvitix.whsmzx.activity.my_card;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.data.UserSession;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;

import java.util.ArrayList;

import org.json.JSONObject;

class MyCardBindFirstLoginSuccessCallback implements ResponseCallback {
		final MyCardBindFirstLoginActivity activity;

		MyCardBindFirstLoginSuccessCallback(MyCardBindFirstLoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(JSONObject response) {
			SessionManager.getCache().setBindCards(activity, UserSession.parseBindCards(response));
			PrefUtil.putString(activity, "BindStatus", "0");
			
			ArrayList<String> detail=new ArrayList<String>();
			detail.add(activity.getString(R.string.you_bind_card_success));
			// Reads selectedIndex again, so the masked number shown is the one for the account
			// that was submitted.
			detail.add(CommonUtil.maskCardNumber(activity.accountNumbers.get(activity.selectedIndex)));
			ActivityNavigator.openResultWithBottomPage(activity, R.string.bindcard_title, R.string.my_bind_card_success,
					activity.className, detail);
			
			activity.finish();
		}

		@Override
		public void onFailure(String errCode, String errMsg) {
			ApiRequests.getToken(activity, new MyCardBindFirstLoginFailedTokenCallback(this));
			
		}
	}
