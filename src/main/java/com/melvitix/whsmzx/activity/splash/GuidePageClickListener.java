/*
 * Click handler for one guide page image that ends the guide through the adapter's activity only
 * when its stored position is the last index of the adapter's page list.
 */
package com.melvitix.whsmzx.activity.splash;

import android.view.View;

class GuidePageClickListener implements View.OnClickListener {

    final ViewPagerActivity.GuidePagerAdapter adapter;
    private final int position;

    GuidePageClickListener(ViewPagerActivity.GuidePagerAdapter adapter,
                           int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == adapter.pageViews.size() - 1) {
            adapter.getActivity().finishGuide();
        }
    }
}
