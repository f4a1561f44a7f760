/*
 * Handles a server response for MyCardBindActivity. On success it stores the cards parsed from the
 * response in the session cache and sets the "BindStatus" preference to "0". It then opens the
 * result page with the masked card number and finishes the activity. On failure it fetches a new
 * token through MyCardBindFailedTokenCallback, so a retry carries it.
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

class MyCardBindSuccessCallback implements ResponseCallback {
		final MyCardBindActivity activity;

		MyCardBindSuccessCallback(MyCardBindActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(JSONObject response) {
			SessionManager.getCache().setBindCards(activity, UserSession.parseBindCards(response));
			PrefUtil.putString(activity, "BindStatus", "0");
			
			ArrayList<String> detail=new ArrayList<String>();
			detail.add(activity.getString(R.string.you_bind_card_success));
			// The number is read again from cardNumberEdit, so the page shows the field's current
			// trimmed text.
			detail.add(CommonUtil.maskCardNumber(activity.cardNumberEdit.getText().toString().trim()));
			ActivityNavigator.openResultPage(activity, R.string.bindcard_title, R.string.my_bind_card_success,
					activity.className, detail);
			
			activity.finish();
		}

		@Override
		public void onFailure(String errCode, String errMsg) {
			ApiRequests.getToken(activity, new MyCardBindFailedTokenCallback(this));
			
		}
	}
