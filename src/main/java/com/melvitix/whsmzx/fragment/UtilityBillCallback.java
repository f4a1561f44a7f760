/*
 * Shows this month's owed water and electricity amounts in rows 6 and 7 of the common menu grid,
 * each prefixed with the text for "due this month". When a field is empty or the request fails,
 * the bal_null_error text shows instead, and the grid is refreshed after either path.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class UtilityBillCallback implements ResponseCallback {

    final PersonalFragment fragment;

    UtilityBillCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        String WaterNeedPayAmt = JsonUtil
                .getString(json, "WaterNeedPayAmt");
        // Rows are set independently, so a water amount still shows when the electricity field is
        // empty.
        if (!CommonUtil.isEmpty(WaterNeedPayAmt)) {
            fragment.commonMenuList.get(6).setText(
                    "本月应缴" + AmountFormatter.format(WaterNeedPayAmt));
        } else {
            fragment.commonMenuList.get(6).setText(
                    fragment.getHostActivity().getString(
                            R.string.bal_null_error));
        }
        String ElecNeedPayAmt = JsonUtil.getString(json, "ElecNeedPayAmt");
        if (!CommonUtil.isEmpty(ElecNeedPayAmt)) {
            fragment.commonMenuList.get(7).setText(
                    "本月应缴" + AmountFormatter.format(ElecNeedPayAmt));
        } else {
            fragment.commonMenuList.get(7).setText(
                    fragment.getHostActivity().getString(
                            R.string.bal_null_error));
        }
        fragment.commonMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Failure marks both rows with the error text, leaving no earlier amount on screen.
     */
    @Override
    public void onFailure(String errorCode, String errorMessage) {
        fragment.commonMenuList.get(7).setText(
                fragment.getHostActivity().getString(R.string.bal_null_error));
        fragment.commonMenuList.get(6).setText(
                fragment.getHostActivity().getString(R.string.bal_null_error));
        fragment.commonMenuAdapter.notifyDataSetChanged();
    }
}
