/*
 * Switches the message-centre pager when a tab is checked. The public tab shows page 0. The
 * personal tab shows page 1 and refreshes it if the user is logged in; otherwise it first reopens
 * CentreMsgActivity with msg_flag "1".
 */
package com.melvitix.whsmzx.push.rely;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;

class CentreMsgCheckListener implements RadioGroup.OnCheckedChangeListener {

	final CentreMsgActivity activity;

	CentreMsgCheckListener(CentreMsgActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.public_cb:
			// 公共消息
			activity.viewPager.setCurrentItem(0, false);
			break;
		case R.id.person_cb:
			// 个人消息
			if (SessionManager.isLoggedIn()) {
				activity.viewPager.setCurrentItem(1, false);
				activity.personFragment.refresh();
			} else {
				// The flag makes CentreMsgActivity.onNewIntent refresh the personal fragment once
				// the reopened screen is delivered.
				Bundle bundle=new Bundle();
				bundle.putString("msg_flag","1");
				ActivityNavigator.openGuardedActivityWithBundle(activity, CentreMsgActivity.class,bundle);
				activity.viewPager.setCurrentItem(1, false);
			}
			break;
		}
	}
}
