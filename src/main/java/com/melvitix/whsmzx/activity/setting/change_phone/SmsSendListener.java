/*
 * Handles the SMS button on ChangePhoneConfirmActivity: once checkPhoneInput accepts the typed new
 * number, it asks ApiRequests to send a code to that number, passing the SMSAuthCode widget and
 * the "sms.ChangePhoneNo.P" type that PhoneTextWatcher also uses.
 */
package com.melvitix.whsmzx.activity.setting.change_phone;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.widget.SMSAuthCode;

class SmsSendListener implements SMSAuthCode.OnGetSms {
    final ChangePhoneConfirmActivity activity;

    SmsSendListener(ChangePhoneConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetSms() {
        if (activity.checkPhoneInput()) {
            ApiRequests.sendAuthCode(activity.getActivity(),
                    activity.phoneEdt.getText().toString(), activity.smsAuthCode, "sms.ChangePhoneNo.P");
        }
    }
}
