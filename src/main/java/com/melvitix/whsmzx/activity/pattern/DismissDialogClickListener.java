/*
 * Cancel-button handler of the UserDefinedDialog. It dismisses the owner's dialog and skips one
 * that is null or no longer showing.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final OpenDialogClickListener owner;

    DismissDialogClickListener(OpenDialogClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if(owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
