/*
 * Sends the card-binding SMS code request as soon as the phone field holds a full-length number.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.InputValidator;

class PhoneTextWatcher implements TextWatcher {

    /** 关联Activity实例 */
    final BindCardActivity activity;

    PhoneTextWatcher(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The request fires only when the raw text is exactly 11 characters and checkPhone accepts
        // the field, and every later edit that again ends at 11 characters sends it once more.
        if (editable.toString().length() == 11) {
            if (InputValidator.checkPhone(activity, activity.phoneEdit)) {
                // Sends the trimmed number with the "sms.BindCard.P" template, together with the
                // captcha field and SMS button.
                ApiRequests.sendSpecNoPhoneToken(activity,
                        activity.phoneEdit.getText().toString().trim(),
                        "sms.BindCard.P", null, activity.captchaEdit,
                        activity.smsButton);
            }
        }
    }

}
