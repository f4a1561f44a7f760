/*
 * Keeps the ad pager's dot row and auto-scroll timing in step with the selected page; only page
 * selection is handled, and the scroll callbacks are left empty.
 */
package com.melvitix.whsmzx.fragment;

import android.support.v4.view.ViewPager;

class AdvPageChangeListener implements ViewPager.OnPageChangeListener {
    final PersonalFragment fragment;

    AdvPageChangeListener(PersonalFragment f) {
        fragment = f;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selects the dot whose index equals position and clears the rest; a position at or beyond
        // dotViews.length selects none.
        for (int i = 0; i < fragment.dotViews.length; i++) {
            if (i == position) {
                fragment.dotViews[i].setSelected(true);
            } else {
                fragment.dotViews[i].setSelected(false);
            }
        }
        fragment.currentPage = position;
        // Selecting any page restarts the auto-scroll message's 5 s delay.
        fragment.autoScrollHandler.removeMessages(PersonalFragment.MSG_AUTO_SCROLL);
        fragment.autoScrollHandler.sendEmptyMessageDelayed(PersonalFragment.MSG_AUTO_SCROLL, 5000L);
    }

}
