/*
 * Switches YPushActivity between the public and personal tabs while keeping each tab's paging
 * state. It swaps the two stored totals, sets signType, and sets currentIndex to the rows the tab
 * already holds. It queries a tab that was never queried and is still empty, then rebuilds the
 * list and sets the load-more label.
 */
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
		// 两个标签的消息总数各自保存，换回本标签的
		int total = activity.totalCount;
		activity.totalCount = activity.otherTotal;
		activity.otherTotal = total;
		switch (checkedId) {
		case R.id.public_cb:
			// 公共消息
			activity.signType = YPushActivity.SIGN_TYPE_ALL;
			// 从本标签已显示的条数起查
			activity.currentIndex = activity.publicDetails.size();
			// The startup query in initData leaves publicNotQueried true, so the first return to
			// this tab queries again if the public list is still empty.
			if (activity.publicNotQueried && activity.publicDetails.size() == 0) {
				activity.queryMessageCount();
				activity.publicNotQueried = false;
			}
			break;
		case R.id.person_cb:
			// 个人消息
			activity.signType = YPushActivity.SIGN_TYPE_PERSON;
			activity.currentIndex = activity.personDetails.size();
			if (activity.personNotQueried && activity.personDetails.size() == 0) {
				activity.queryPersonMessages();
				activity.personNotQueried = false;
			}
			break;
		}
		// pendingDetails is empty here, so this only mirrors the chosen tab's list into the shown
		// list.
		activity.refreshList();
		// currentIndex and totalCount now hold this tab's values.
		if (activity.currentIndex < activity.totalCount) {
			activity.loadMoreButton.setText(activity.getString(R.string.load_more));
		} else {
			activity.loadMoreButton.setText(activity.getString(R.string.push_end));
		}
	}
}
