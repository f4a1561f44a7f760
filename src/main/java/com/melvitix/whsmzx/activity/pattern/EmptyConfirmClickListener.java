/*
 * Cancel-button handler for the prompt built by OpenConfirmDialogClickListener; its click performs
 * no action of its own.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

class EmptyConfirmClickListener implements View.OnClickListener {
    final OpenConfirmDialogClickListener owner;

    EmptyConfirmClickListener(OpenConfirmDialogClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {

    }
}
