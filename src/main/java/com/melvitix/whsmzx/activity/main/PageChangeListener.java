/*
 * Keeps the bottom tab highlight in step with the main ViewPager and gates the finance page, index
 * 3, on login and a stored bind status.
 */
package com.melvitix.whsmzx.activity.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        CommonUtil.setTabSelected(activity.tabLayouts, position);
        // Reaching page 3 fetches finance data only when the user is logged in with BindStatus
        // "0". Otherwise the bind-flag screen opens with bottom_flag "1", the value
        // MainActivity.onNewIntent reads to return to the finance page.
        if (position == 3) {
            String bindStatus = PrefUtil.getString(activity, "BindStatus", "");
            if (SessionManager.loggedIn && "0".equals(bindStatus)) {
                activity.financeFragment.fetchSignDate();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("bottom_flag", "1");
                ActivityNavigator.openBindFlagActivityWithBundle(activity, MainActivity.class,
                        bundle);
            }
        }
    }
}
