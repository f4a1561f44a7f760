package com.melvitix.whsmzx.web;

import android.view.View;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.InputValidator;

class PasswordClickListener implements android.view.View.OnClickListener {
    final NewWebViewActivity activity;

    PasswordClickListener(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // If validation fails, nothing is sent and the dialog stays open. On success the dialog
        // closes without waiting for the server time.
        if (InputValidator.checkPassword(this.activity, this.activity.passwordEditText)) {
            ApiRequests.getServerTime(this.activity, new PasswordCallback(this));
            this.activity.changeAccountDialog.dismiss();
        }
    }
}
