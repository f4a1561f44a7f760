/*
 * Pager adapter over a caller-supplied list of ready-made views; it adds and removes those same
 * view objects by position and matches pages by identity.
 */
package com.melvitix.whsmzx.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
	private List<? extends View> views;

	public MyPagerAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A position equal to the list size is mapped to 0, and any position still at or beyond
		// the size is ignored; e.g. with 3 views, position 3 removes view 0 and position 5 does
		// nothing.
		position = position == views.size() ? 0 : position;
		if (getCount() <= 0 || getCount() <= position) {
			return;
		}
		container.removeView(views.get(position));
	}

}
