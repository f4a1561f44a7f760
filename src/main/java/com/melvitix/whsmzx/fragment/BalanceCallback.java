/*
 * Shows the account balance in row 1 of the common menu grid, or the bal_null_error text when it
 * is empty or the request fails. On success it then moves on to the owed-amount request.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class BalanceCallback implements ResponseCallback {
	final PersonalFragment fragment;

	BalanceCallback(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject json) {
		String balance = JsonUtil.getString(json, "Balance");
		// An empty Balance shows the error text rather than a formatted zero.
		if (!CommonUtil.isEmpty(balance)) {
			fragment.commonMenuList.get(1).setText(
                    AmountFormatter.format(balance));
		} else {
			fragment.commonMenuList.get(1).setText(
                    fragment.getHostActivity().getString(
                            R.string.bal_null_error));
		}
		fragment.commonMenuAdapter.notifyDataSetChanged();
		// With rows 6 and 7 (water, electricity) in the grid, the owed amounts are queried next.
		if (fragment.commonMenuList.size() > 7) fragment.requestAgentOwe();
	}

	/**
	 * Failure does not call requestAgentOwe, so rows 6 and 7 are not refreshed by this path.
	 */
	@Override
	public void onFailure(String errorCode, String errorMessage) {
		fragment.commonMenuList.get(1).setText(
                fragment.getHostActivity()
                        .getString(R.string.bal_null_error));
		fragment.commonMenuAdapter.notifyDataSetChanged();
	}
}
