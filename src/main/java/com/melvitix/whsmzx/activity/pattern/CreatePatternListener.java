/*
 * Drives two-step pattern creation on CreatePatternActivity. A first drawing of at least four
 * cells is copied into chosenPattern and moves the stage to NeedToConfirm. A second drawing must
 * equal it before commitPattern runs, and a mismatch moves to ConfirmWrong and shows the retry
 * hint. The listener reads and writes the activity's stage, chosenPattern and views directly, and
 * leaves the screen contents of each stage to setStage.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

import com.melvitix.whsmzx.R;

import java.util.ArrayList;
import java.util.List;

class CreatePatternListener implements LockPatternView.OnPatternListener {
    final CreatePatternActivity activity;

    CreatePatternListener(CreatePatternActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPatternStart() {
        // Removes a pending clearRunnable so that a delayed reset cannot wipe the drawing the user
        // has just started.
        activity.lockView.removeCallbacks(activity.clearRunnable);
        showRecordingInProgress();
    }

    @Override
    public void onPatternCleared() {
        activity.lockView.removeCallbacks(activity.clearRunnable);
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (pattern == null)
            return;
        // ConfirmWrong stays in the confirm branch, so the user can retry the confirming drawing
        // any number of times.
        if (activity.stage == CreatePatternActivity.Stage.NeedToConfirm ||
                activity.stage == CreatePatternActivity.Stage.ConfirmWrong) {
            if (activity.chosenPattern == null)
                throw new IllegalStateException(
                        "null chosen pattern in stage 'need to confirm");
            // A match requires the same cells in the same order.
            if (activity.chosenPattern.equals(pattern)) {
                activity.commitPattern();
            } else {
                activity.againText.setVisibility(View.VISIBLE);
                activity.setStage(CreatePatternActivity.Stage.ConfirmWrong);
            }
        } else if (activity.stage == CreatePatternActivity.Stage.Introduction
                || activity.stage == CreatePatternActivity.Stage.ChoiceTooShort) {
            // Example: three cells lead to ChoiceTooShort, while four or more cells are accepted.
            if (pattern.size() < 4)  {
                activity.setStage(CreatePatternActivity.Stage.ChoiceTooShort);
            } else {
                // The cells are copied, so the stored choice does not depend on the list the view
                // passed in.
                activity.chosenPattern = new ArrayList<>(pattern);
                activity.setStage(CreatePatternActivity.Stage.NeedToConfirm);
            }
        } else {
            throw new IllegalStateException("Unexpected stage "
                    + activity.stage + " when "
                    + "entering the pattern.");
        }
    }

    private void showRecordingInProgress() {
        activity.headerText.setText(R.string.lockpattern_recording_inprogress);
    }

}
