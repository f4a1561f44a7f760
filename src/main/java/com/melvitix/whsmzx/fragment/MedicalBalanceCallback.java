/*
 * Fills rows 2 and 3 of the common menu grid from the MedicalInsuranceBal and Grjnye fields, using
 * the bal_null_error text for any empty field. It then calls requestReserveInfo on both success
 * and failure, so the next request in the chain runs either way.
 */
package com.melvitix.whsmzx.fragment;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class MedicalBalanceCallback implements ResponseCallback {

    final PersonalFragment fragment;

    MedicalBalanceCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        String Grjnve = JsonUtil.getString(json, "Grjnye");
        String MedicalInsuranceBal = JsonUtil.getString(json,
                "MedicalInsuranceBal");
        // Each row is decided on its own, so one empty field does not blank the other.
        if (!CommonUtil.isEmpty(MedicalInsuranceBal)) {
            fragment.commonMenuList.get(2).setText(
                    AmountFormatter.format(MedicalInsuranceBal));
        } else {
            fragment.commonMenuList.get(2).setText(
                    fragment.getHostActivity().getString(
                            R.string.bal_null_error));
        }
        if (!CommonUtil.isEmpty(Grjnve)) {
            fragment.commonMenuList.get(3).setText(
                    AmountFormatter.format(Grjnve));
        } else {
            fragment.commonMenuList.get(3).setText(
                    fragment.getHostActivity().getString(
                            R.string.bal_null_error));
        }
        fragment.requestReserveInfo();
    }

    /**
     * A failed request marks both rows with the error text before continuing the chain.
     */
    @Override
    public void onFailure(String errorCode, String errorMessage) {
        fragment.commonMenuList.get(2).setText(
                fragment.getHostActivity().getString(R.string.bal_null_error));
        fragment.commonMenuList.get(3).setText(
                fragment.getHostActivity().getString(R.string.bal_null_error));
        fragment.requestReserveInfo();
    }
}
