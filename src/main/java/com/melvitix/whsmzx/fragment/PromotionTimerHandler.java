/*
 * On message 1, wraps tickCount into the range 0 to size-1 of promotionList; for example, 7 ticks
 * over 3 promotions gives 1.
 */
package com.melvitix.whsmzx.fragment;

import android.os.Handler;
import android.os.Message;

class PromotionTimerHandler extends Handler {

    final PersonalFragment fragment;

    PromotionTimerHandler(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int size = fragment.promotionList.size();
            // promotionList must not be empty here, as a zero size makes the modulo throw.
            fragment.tickCount = fragment.tickCount % size;
        }
    }
}
