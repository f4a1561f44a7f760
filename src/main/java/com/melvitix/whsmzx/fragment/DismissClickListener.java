/*
 * Closes the change-account password dialog without checking or sending the password.
 */
package com.melvitix.whsmzx.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final FinanceFragment fragment;

    DismissClickListener(FinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.changeAccountDialog.dismiss();
    }
}
