package com.melvitix.whsmzx.push.rely;

import android.widget.RadioGroup;

import com.melvitix.whsmzx.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final YPushActivity activity;
	
	TabCheckListener(YPushActivity parent){
		this.activity=parent;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.public_cb:
			// 公共消息
			activity.signType = YPushActivity.SIGN_TYPE_ALL;
			// Query only the first time a tab is shown with an empty cache. Later switches reuse
			// the cached list.
			if (activity.publicLoaded && activity.publicDetails.size() == 0) {
				activity.queryMessageCount();
				activity.publicLoaded = false;
			}
			break;
		case R.id.person_cb:
			// 个人消息
			activity.signType = YPushActivity.SIGN_TYPE_PERSON;
			if (activity.personLoaded && activity.personDetails.size() == 0) {
				// 首次显示从第一页查起（公共消息加载更多后 currentIndex 已后移）
				activity.currentIndex = 0;
				activity.queryPersonMessages();
				activity.personLoaded = false;
			}
			break;
		}
		// Shows the cached list at once. A query sent above fills it later through its callback.
		activity.refreshList();
		// currentIndex and totalCount are shared by both tabs.
		if (activity.currentIndex < activity.totalCount) {
			activity.loadMoreButton.setText(activity.getString(R.string.load_more));
		} else {
			activity.loadMoreButton.setText(activity.getString(R.string.push_end));
		}
	}
}
