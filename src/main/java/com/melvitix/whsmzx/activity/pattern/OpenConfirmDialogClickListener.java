package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

import com.melvitix.whsmzx.http.AlertDialogUtil;

/**
 * Same cancel prompt as OpenDialogClickListener, shown through AlertDialogUtil. One button does
 * nothing and the other calls disablePattern.
 */
class OpenConfirmDialogClickListener implements View.OnClickListener {
    final CreatePatternActivity activity;

    OpenConfirmDialogClickListener(CreatePatternActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AlertDialogUtil.showConfirmDialog(activity,
                activity.cancelTipMessage,
                new EmptyConfirmClickListener(this),
                new DisablePatternConfirmClickListener(this));
    }
}
