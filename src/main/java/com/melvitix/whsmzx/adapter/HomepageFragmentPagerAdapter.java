/*
 * Fragment pager over a fixed list supplied by the caller; a null list yields zero pages, and
 * getItem returns null for a null or empty list.
 */
package com.melvitix.whsmzx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class HomepageFragmentPagerAdapter extends FragmentPagerAdapter{

	private List<Fragment> fragments;

	public HomepageFragmentPagerAdapter(FragmentManager fm,
			List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0:fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments==null || fragments.size()==0 ? null: fragments.get(position);
	}

	/**
	 * Empty override: without the superclass call, fragments are not detached when their pages
	 * leave the pager's window, so every page fragment stays attached.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
