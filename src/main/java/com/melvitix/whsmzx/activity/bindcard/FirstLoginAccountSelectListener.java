/*
 * Stores the position confirmed in the scroll-select dialog as accountIndex on the first-login
 * bind activity; it ignores the item text and the text view passed in.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class FirstLoginAccountSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {

    /** 关联Activity实例 */
    final BindCardFirstLoginActivity activity;

    FirstLoginAccountSelectListener(BindCardFirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int index, String item, TextView textView) {
        activity.accountIndex = index;
    }

}
