package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

class RestartDialogClickListener implements View.OnClickListener {
    final OpenDialogClickListener owner;

    RestartDialogClickListener(OpenDialogClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Confirming hands the decision to the activity's disablePattern.
        owner.activity.disablePattern();
    }
}
