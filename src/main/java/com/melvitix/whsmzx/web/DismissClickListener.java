/*
 * Click listener that closes the activity's changeAccountDialog and does nothing else.
 */
package com.melvitix.whsmzx.web;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final NewWebViewActivity activity;

    DismissClickListener(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.changeAccountDialog.dismiss();
    }
}
