/*
 * Clears the drawing on CreatePatternActivity's lock view each time it runs.
 */
package com.melvitix.whsmzx.activity.pattern;

class ResetPatternRunnable implements Runnable {
    final CreatePatternActivity activity;

    ResetPatternRunnable(CreatePatternActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.lockView.reset();
    }
}
