/*
 * Opens a confirm dialog telling the user that a forgotten pattern means logging in with the login
 * password. CancelForgetClickListener and GoToLoginClickListener handle its two buttons and hold
 * this listener to reach the activity.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

import com.melvitix.whsmzx.http.AlertDialogUtil;

class ForgetPatternClickListener implements View.OnClickListener
{
    final UnlockPatternActivity activity;

    ForgetPatternClickListener(UnlockPatternActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.failTipText.setVisibility(View.INVISIBLE);
        AlertDialogUtil.showConfirmDialog(activity,
                "忘记手势密码，需使用登录密码登录",
                new CancelForgetClickListener(this),
                new GoToLoginClickListener(this));
    }
}
