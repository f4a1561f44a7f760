/*
 * Closes PersonInfoActivity's update-info dialog when its confirm button is clicked; the dialog
 * object stays cached for the next showing.
 */
package com.melvitix.whsmzx.activity.personal;

import android.view.View;

class UpdateDialogDismissListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    UpdateDialogDismissListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
    }
}
