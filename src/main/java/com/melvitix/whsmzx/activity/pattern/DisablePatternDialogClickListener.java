/*
 * Confirm-button handler of the UserDefinedDialog cancel prompt. It reaches disablePattern through
 * the OpenDialogClickListener that built it.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

class DisablePatternDialogClickListener implements View.OnClickListener {
    final OpenDialogClickListener owner;

    DisablePatternDialogClickListener(OpenDialogClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.activity.disablePattern();
    }
}
