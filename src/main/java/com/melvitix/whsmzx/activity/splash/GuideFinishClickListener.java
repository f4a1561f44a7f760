/*
 * Click handler set on the guide's ViewPager that ends the guide only while item 1, the second
 * page, is current; on any other page the click is ignored.
 */
package com.melvitix.whsmzx.activity.splash;

import android.view.View;

class GuideFinishClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;

    GuideFinishClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.viewPager.getCurrentItem() == 1) {
            activity.finishGuide();
        }
    }
}
