/*
 * Leaves the unlock screen for LoginActivity once the user accepts the forgotten-pattern prompt.
 * It sets patternFlag to "1" and UserFlag to "0" and forwards the activity's extras.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.Intent;
import android.view.View;

import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.util.PrefUtil;

class GoToLoginClickListener implements View.OnClickListener {
    final ForgetPatternClickListener owner;

    GoToLoginClickListener(ForgetPatternClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        PrefUtil.putString(owner.activity, "patternFlag", "1");
        // The checker is cleared before navigation, together with the two preference writes.
        owner.activity.patternChecker.clear();
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        PrefUtil.putString(owner.activity, "UserFlag", "0");
        intent.putExtras(owner.activity.extras);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
