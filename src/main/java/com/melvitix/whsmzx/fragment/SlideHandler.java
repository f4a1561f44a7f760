/*
 * Drives the ad banner's auto-scroll: message 0 cancels the pending scroll, and MSG_AUTO_SCROLL
 * moves the pager one page, reversing at either end of advImages.
 */
package com.melvitix.whsmzx.fragment;

import android.os.Handler;
import android.os.Message;

class SlideHandler extends Handler {

    final PersonalFragment fragment;

    SlideHandler(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Stops auto-scroll by dropping any pending MSG_AUTO_SCROLL.
            fragment.autoScrollHandler
                    .removeMessages(PersonalFragment.MSG_AUTO_SCROLL);
            break;
        case PersonalFragment.MSG_AUTO_SCROLL:
            // The page bounces between the ends. With three images it goes 0,1,2,1,0,1,2, and
            // scrollingBack true means moving backward.
            fragment.isHiddenFlag = true;
            if (fragment.scrollingBack) {
                // Moving back from page 0 fails the first test, so the page goes up to 1 and the
                // direction flips forward.
                if (fragment.currentPage > 0
                        && fragment.currentPage < fragment.advImages
                                .size()) {
                    fragment.currentPage--;
                    fragment.scrollingBack = true;
                } else {
                    fragment.currentPage++;
                    fragment.scrollingBack = false;
                }
            } else {
                // Reaching the last index while going forward turns the direction back; with three
                // images, page 2 steps to 1.
                if (fragment.currentPage == fragment.advImages
                        .size() - 1) {
                    fragment.currentPage--;
                    fragment.scrollingBack = true;
                } else {
                    fragment.currentPage++;
                    fragment.scrollingBack = false;
                }
            }
            // currentPage is pushed to the pager only after the direction logic, so the pager and
            // the stored index stay equal.
            fragment.viewPager
                    .setCurrentItem(fragment.currentPage);
            break;
        }
    }
}
