/*
 * Runs when the forced-logout message is dismissed. It clears the login flag, calls
 * SessionManager.logout and broadcasts the login action with loginstatus 1. It then opens
 * MainActivity and closes a ToOtherAppActivity.
 */
package com.melvitix.whsmzx.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.main.ToOtherAppActivity;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;

class ForceOutDismissListener implements DialogInterface.OnDismissListener {

    final NetworkRequestTask owner;

    ForceOutDismissListener(NetworkRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SessionManager.loggedIn = false;
        SessionManager.logout(owner.context);

        //退出后发送取消登录状态广播
        Intent intent = new Intent();
        intent.putExtra("loginstatus", 1);
        intent.setAction("com.melvitix.whsmzx.login");
        owner.context.sendBroadcast(intent);

        // owner.context is still set because handleResponse skips cleanup for this reply. The
        // Activity cast holds because this listener is only created for an Activity context.
        ActivityNavigator.openGuardedActivity((Activity) owner.context, MainActivity.class);
        if (owner.context instanceof ToOtherAppActivity) {
            ((ToOtherAppActivity) owner.context).finish();
        }

    }
}
