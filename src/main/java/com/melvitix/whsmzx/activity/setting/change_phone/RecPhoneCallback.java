/*
 * Response handler for MobilePhoneModifyPre.do: on success it opens ChangePhoneConfirmActivity so
 * the new number can be entered; on failure it does nothing itself.
 */
package com.melvitix.whsmzx.activity.setting.change_phone;

import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;

import org.json.JSONObject;

class RecPhoneCallback implements ResponseCallback {
    final ChangePhoneRecActivity activity;

    RecPhoneCallback(ChangePhoneRecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        ActivityNavigator.openActivity(activity, ChangePhoneConfirmActivity.class);
    }

    @Override
    public void onFailure(String errorMessage, String param) {

    }
}
