/*
 * Handles the cancel button of the forgotten-pattern dialog opened by ForgetPatternClickListener;
 * a click does nothing itself.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

class CancelForgetClickListener implements View.OnClickListener {
    final ForgetPatternClickListener owner;

    CancelForgetClickListener(ForgetPatternClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {

    }
}
