package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

import com.melvitix.whsmzx.http.DialogUtil2;

/**
 * Same cancel prompt as OpenDialogClickListener, shown through DialogUtil2. One button does
 * nothing and the other calls disablePattern.
 */
class OpenConfirmDialogClickListener implements View.OnClickListener {
    final CreatePatternActivity activity;

    OpenConfirmDialogClickListener(CreatePatternActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        DialogUtil2.showConfirmDialog(activity,
                activity.cancelTipMessage,
                new EmptyConfirmClickListener(this),
                new DisablePatternConfirmClickListener(this));
    }
}
