package com.melvitix.whsmzx.fragment;

import android.view.View;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.InputValidator;

class PasswordClickListener implements View.OnClickListener {

    final FinanceFragment fragment;

    PasswordClickListener(FinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open when validation fails. It closes only after the server time request has started,
        // and the reply reads passwordInput later.
        if (InputValidator.checkPassword(fragment.getHostActivity(),
                fragment.passwordInput)) {
            ApiRequests.getServerTime(fragment.getHostActivity(),
                    new PasswordCallback(this));
            fragment.changeAccountDialog.dismiss();
        }
    }
}
