/*
 * Keeps the message centre's top radio buttons in step with the pager: selecting page 0 or 1
 * checks the matching button, while other pages and scroll events do nothing.
 */
package com.melvitix.whsmzx.push.rely;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.melvitix.whsmzx.R;

/**
 * 信息中心翻页时同步切换顶部的单选按钮（第 0 页公共消息，第 1 页个人消息）。
 */
class MsgPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * The activity whose buttons are looked up by id on every page change.
	 */
	final CentreMsgActivity activity;

	MsgPageChangeListener(CentreMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 勾选按钮本身，CentreMsgCheckListener 只触发一次（RadioGroup.check() 会触发两次），
		// 个人消息页在未登录时由它转去登录
		if (position == 0) {
			((RadioButton) activity.findViewById(R.id.public_cb)).setChecked(true);
		} else if (position == 1) {
			((RadioButton) activity.findViewById(R.id.person_cb)).setChecked(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
