/*
 * Handles the SMS button on ChangePhoneRecActivity: once checkPhoneInput accepts the displayed old
 * number, it asks ApiRequests to send a code to it, passing the SMSAuthCode widget and the same
 * "sms.ChangePhoneNo.P" type as the confirm screen.
 */
package com.melvitix.whsmzx.activity.setting.change_phone;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.widget.SMSAuthCode;

class RecSmsListener implements SMSAuthCode.OnGetSms {
    final ChangePhoneRecActivity activity;

    RecSmsListener(ChangePhoneRecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetSms() {
        if (activity.checkPhoneInput()) {
            ApiRequests.sendAuthCode(activity.getActivity(),
                    activity.phoneTv.getText().toString(), activity.smsAuthCode,
                    "sms.ChangePhoneNo.P");
        }
    }
}
