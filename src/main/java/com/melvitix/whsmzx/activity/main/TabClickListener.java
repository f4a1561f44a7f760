/*
 * Maps clicks on MainActivity's four bottom tabs to ViewPager pages 0 to 3, switching without
 * animation; the finance tab first checks login and bind status.
 */
package com.melvitix.whsmzx.activity.main;

import android.os.Bundle;
import android.view.View;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.PrefUtil;

class TabClickListener implements View.OnClickListener {
    final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so a click from any view with another id falls to the default
        // branch and does nothing.
        int tabId = view.getId();
        switch (tabId) {
            case R.id.ll_personal:
                activity.viewPager.setCurrentItem(0, false);
                break;
            case R.id.ll_goverment:
                activity.viewPager.setCurrentItem(1, false);
                break;
            // The my-account tab shows page 2, which holds the CommonFragment in MainActivity's
            // fragment list.
            case R.id.ll_myacc:
                activity.viewPager.setCurrentItem(2, false);
                break;
            case R.id.ll_finance:
                String bindStatus = PrefUtil.getString(activity, "BindStatus", "");
                // This is the same gate as in PageChangeListener: only a logged-in user whose
                // stored BindStatus is "0" reaches the finance page, and anyone else is sent to
                // the bind-flag screen with bottom_flag "1".
                if (SessionManager.loggedIn && "0".equals(bindStatus)) {
                    // 换到第四页时由 PageChangeListener 取数据，已在第四页时在此取
                    if (activity.viewPager.getCurrentItem() == 3) {
                        activity.financeFragment.fetchSignDate();
                    } else {
                        activity.viewPager.setCurrentItem(3, false);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("bottom_flag", "1");
                    ActivityNavigator.openBindFlagActivityWithBundle(activity, MainActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }
}
