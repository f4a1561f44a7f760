/*
 * Closes MyWalletActivity's dialog when the view this listener is attached to is clicked.
 */
package com.melvitix.whsmzx.activity.personal;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final MyWalletActivity activity;

    DialogDismissListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
