/*
 * Runs when the no-network message from UnlockPatternListener closes. It opens LoginActivity with
 * the unlock screen's extras and finishes that screen, so a pattern drawn offline never reaches
 * the server.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvitix.whsmzx.activity.login.LoginActivity;

class NetworkErrorDismissListener implements DialogInterface.OnDismissListener
{
    final UnlockPatternListener owner;

    NetworkErrorDismissListener(UnlockPatternListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        intent.putExtras(owner.activity.extras);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
