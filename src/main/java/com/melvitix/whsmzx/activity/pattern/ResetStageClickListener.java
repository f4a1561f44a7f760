/*
 * Restarts pattern creation: it clears the preview, hides the retry hint and returns to
 * Introduction, so the next drawing counts as a new first choice.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

class ResetStageClickListener implements View.OnClickListener {
    final CreatePatternActivity activity;

    ResetStageClickListener(CreatePatternActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.clearPreview();
        activity.againText.setVisibility(View.INVISIBLE);
        activity.setStage(CreatePatternActivity.Stage.Introduction);
    }
}
