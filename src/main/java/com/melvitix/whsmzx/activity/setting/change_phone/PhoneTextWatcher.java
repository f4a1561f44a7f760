/*
 * Watches the new-number field on the confirm screen and requests an SMS code automatically once
 * the text is exactly 11 characters long and passes checkPhoneInput; only afterTextChanged acts.
 */
package com.melvitix.whsmzx.activity.setting.change_phone;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvitix.whsmzx.http.ApiRequests;

class PhoneTextWatcher implements TextWatcher {
    final ChangePhoneConfirmActivity activity;

    PhoneTextWatcher(ChangePhoneConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked on the raw text after every edit, so any edit that leaves 11 characters, such as
        // deleting back from 12, sends another request.
        if (s.toString().length() == 11) {
            if (activity.checkPhoneInput()) {
                ApiRequests.sendAuthCode(
                        activity.getActivity(),
                        activity.phoneEdt.getText().toString(), activity.smsAuthCode,
                        "sms.ChangePhoneNo.P");
            }
        }
    }
}
