/*
 * Confirm-button handler of the AlertDialogUtil cancel prompt; a click calls disablePattern on the
 * owner's CreatePatternActivity.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

class DisablePatternConfirmClickListener implements View.OnClickListener {
    final OpenConfirmDialogClickListener owner;

    DisablePatternConfirmClickListener(OpenConfirmDialogClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.activity.disablePattern();
    }
}
