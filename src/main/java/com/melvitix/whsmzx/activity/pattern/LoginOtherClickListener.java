/*
 * Switches from pattern unlock to LoginActivity, hiding the failure tip and finishing the unlock
 * screen so that back does not return to it.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.Intent;
import android.view.View;

import com.melvitix.whsmzx.activity.login.LoginActivity;

class LoginOtherClickListener implements View.OnClickListener
{
    final UnlockPatternActivity activity;

    LoginOtherClickListener(UnlockPatternActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        activity.failTipText.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtras(activity.extras);
        // An empty UserNameFlashBack extra is added on top of the forwarded extras.
        intent.putExtra("UserNameFlashBack", "");
        activity.startActivity(intent);
        activity.finish();
    }
}
