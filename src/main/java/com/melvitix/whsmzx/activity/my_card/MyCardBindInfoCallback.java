/*
 * Applies a bank lookup response to MyCardBindActivity. It stores the bank id, the bank name and
 * the BankInner flag, and switches the form to phone or password mode. It then either shows the
 * known bank name or builds a bank picker from BankList.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.view.View;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyCardBindInfoCallback implements ResponseCallback {
		final MyCardBindActivity activity;

		MyCardBindInfoCallback(MyCardBindActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(JSONObject response) {
			activity.payeeBankId = JsonUtil.getString(response, "PayeeBankId");
			activity.payeeBankName = JsonUtil.getString(response, "PayeeBankName");
			activity.bankInner = JsonUtil.getString(response, "BankInner");
			// "0" selects phone mode and "1" selects password mode; any other value leaves the
			// current mode unchanged.
			if ("0".equals(activity.bankInner)) {
				activity.showPhoneMode();
			} else if ("1".equals(activity.bankInner)) {
				activity.showPasswordMode();
			}
			// An empty bank name means the bank must be picked by hand, so both picker lists are
			// rebuilt from BankList.
			if (CommonUtil.isEmpty(activity.payeeBankName)) {
				activity.bankList = new ArrayList<HashMap<String, String>>();
				activity.bankNames = new ArrayList<String>();
				// The placeholder takes index 0 of bankNames only. bankNames is therefore one
				// longer than bankList, and MyCardBindBankSelectListener subtracts one.
				activity.bankNames.add("--请选择银行--");
				try {
					JSONObject obj;
					JSONArray jsonArray = JsonUtil
							.getJSONArray(response, "BankList");
					for (int i = 0; i < jsonArray.length(); i++) {
						obj = jsonArray.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Value", JsonUtil.getString(obj, "Value"));
						map.put("Name", JsonUtil.getString(obj, "Name"));
						activity.bankNames.add(
								JsonUtil.getString(obj, "Name"));
						activity.bankList.add(map);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				activity.bankLayout.setVisibility(View.VISIBLE);
				activity.bankNameLayout.setVisibility(View.GONE);
				activity.bankTextView.setText(activity.bankNames.get(0));
			} else {
				activity.bankLayout.setVisibility(View.GONE);
				activity.bankNameView.setText(activity.payeeBankName);
				activity.bankNameLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFailure(String errCode, String errMsg) {
			activity.firstStep=true;
		}
	}
