/*
 * Shows the cancel prompt in a UserDefinedDialog whose two buttons either dismiss it or call
 * disablePattern.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

import com.melvitix.whsmzx.widget.UserDefinedDialog;

class OpenDialogClickListener implements View.OnClickListener {
    /**
     * Replaced on each click and read by DismissDialogClickListener; it is null until the first
     * click.
     */
    UserDefinedDialog dialog;
    final CreatePatternActivity activity;

    OpenDialogClickListener(CreatePatternActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        dialog = new UserDefinedDialog(activity,
                activity.cancelTipMessage,
                new DismissDialogClickListener(this),
                new DisablePatternDialogClickListener(this));
        dialog.show();
    }
}
