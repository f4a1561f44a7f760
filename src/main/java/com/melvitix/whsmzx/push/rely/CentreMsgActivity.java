/*
 * Hosts a two-page message centre with public messages on page 0 and personal messages on page 1.
 * The pages are switched through a RadioGroup. CentreMsgCheckListener moves the ViewPager and
 * refreshes the personal fragment. onNewIntent refreshes that fragment when an intent carries
 * msg_flag "1".
 */
package com.melvitix.whsmzx.push.rely;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.face.util.Util;
import com.melvitix.whsmzx.adapter.HomepageFragmentPagerAdapter;
import com.melvitix.whsmzx.base.BaseFragmentActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.fragment.PersonMsgFragment;
import com.melvitix.whsmzx.fragment.PublicMsgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息中心
 */
public class CentreMsgActivity extends BaseFragmentActivity {

	private RadioGroup tabGroup;
	private List<Fragment> fragments;
	ViewPager viewPager;
	protected FragmentManager fragmentManager;
	PersonMsgFragment personFragment;// 个人消息
	private PublicMsgFragment publicFragment;// 公共消息

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_centre_msg);
		setTitleBar(TitleBarHelper.STYLE_BACK);
		setTitleText(getString(R.string.centre_msg_title));
		initFragments();
		initViewPager();
		initTabs();
	}

	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		if (personFragment == null)
			personFragment = PersonMsgFragment.newInstance(null);
		if (publicFragment == null)
			publicFragment = PublicMsgFragment.newInstance(null);
		// The order of this list fixes the page indices that CentreMsgCheckListener uses: public
		// first at 0, personal second at 1.
		fragments.add(publicFragment);
		fragments.add(personFragment);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.msg_vp);
		viewPager.setAdapter(new HomepageFragmentPagerAdapter(
				getSupportFragmentManager(), fragments));
		// A limit of 2 covers both pages, so the pager never destroys either fragment and a
		// fragment keeps its state while the other tab is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(new MsgPageChangeListener(this));
		// Opens on the public page without a scroll animation.
		viewPager.setCurrentItem(0, false);
	}

	private void initTabs() {
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(new CentreMsgCheckListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// If the extra is missing, the default is returned, which does not equal "1", so no
		// refresh happens. CentreMsgCheckListener sends "1" when it reopens this activity for a
		// user who is not logged in.
		String flag=Util.getBundleString(intent.getExtras(), "msg_flag", "");
		if("1".equals(flag)){//刷新个人消息
			personFragment.refresh();
		}
	}
}
