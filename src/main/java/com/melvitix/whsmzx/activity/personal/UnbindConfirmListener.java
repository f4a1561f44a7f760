/*
 * Confirm button of the unbind password dialog. When the password passes
 * InputValidator.checkPassword, the dialog closes and the server time is requested, and
 * UnbindTokenCallback hands the result to deleteAccount.
 */
package com.melvitix.whsmzx.activity.personal;

import android.view.View;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.InputValidator;

class UnbindConfirmListener implements View.OnClickListener {
    final MyWalletActivity activity;

    UnbindConfirmListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (InputValidator
            .checkPassword(activity, activity.passwordEdit)) {
            activity.dialog.dismiss();
            ApiRequests.getServerTime(activity,
                new UnbindTokenCallback(this));
        }
    }
}
