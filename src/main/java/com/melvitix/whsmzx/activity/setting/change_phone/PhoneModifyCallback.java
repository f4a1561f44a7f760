/*
 * Response handler for MobilePhoneModify.do. On success it stores the new number in preferences
 * and the session cache, sets "patternFlag" to "1", and opens the result page with one line made
 * of the result label plus the number, naming SettingSelectActivity as the return screen. On
 * failure it asks the confirm screen for a new token.
 */
package com.melvitix.whsmzx.activity.setting.change_phone;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.setting.SettingSelectActivity;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.PrefUtil;

import java.util.ArrayList;

import org.json.JSONObject;

class PhoneModifyCallback implements ResponseCallback {
    final ChangePhoneConfirmActivity activity;
    /**
     * Captured at submit time rather than re-read from the edit box, so later edits do not change
     * what is saved.
     */
    private final String phoneNumber;

    PhoneModifyCallback(ChangePhoneConfirmActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess(JSONObject response) {
        PrefUtil.putString(activity.getActivity(), "patternFlag", "1");
        PrefUtil.putString(activity.getActivity(), "MobilePhone", phoneNumber);
        SessionManager.getCache().setCifNo(phoneNumber);
        ArrayList<String> resultStrings = new ArrayList<String>();
        resultStrings.add(activity.getString(R.string.phone_change_result)
                + phoneNumber);
        ActivityNavigator.openResultPage(activity, R.string.phone_change,
                R.string.phone_change_result_success, SettingSelectActivity.class.getName(),
                resultStrings);
    }

    @Override
    public void onFailure(String errorMessage, String param) {
        activity.requestToken();
    }
}
