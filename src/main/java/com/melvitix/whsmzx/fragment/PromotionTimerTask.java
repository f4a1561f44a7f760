/*
 * Runs on the Timer's own thread; each tick posts message 1 to timerHandler and increments
 * tickCount.
 */
package com.melvitix.whsmzx.fragment;

import java.util.TimerTask;

class PromotionTimerTask extends TimerTask {
    final PersonalFragment fragment;

    PromotionTimerTask(PersonalFragment f) {
        fragment = f;
    }
    @Override
    public void run() {
        fragment.timerHandler.sendEmptyMessage(1);
        fragment.tickCount++;
    }
}
