/*
 * Submit button of OldMoneyApplyActivity: submitQuery runs only after validateForm returns true,
 * and otherwise the click has no effect here.
 */
package com.melvitix.whsmzx.activity.personal;

import android.view.View;

class OldMoneyApplyClickListener implements View.OnClickListener {
    final OldMoneyApplyActivity activity;

    OldMoneyApplyClickListener(OldMoneyApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateForm()) {
            activity.submitQuery();
        }
    }
}
