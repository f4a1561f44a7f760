/*
 * Once the failed-login message closes, resets the pattern view, opens LoginActivity with the
 * forwarded extras and finishes the unlock screen, so password login remains the only path.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvitix.whsmzx.activity.login.LoginActivity;

class PatternLoginDismissListener implements DialogInterface.OnDismissListener
{
    final PatternLoginCallback owner;

    PatternLoginDismissListener(PatternLoginCallback owner)
    {
        this.owner = owner;
    }
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        owner.activity.patternView.reset();
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        intent.putExtras(owner.activity.extras);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
