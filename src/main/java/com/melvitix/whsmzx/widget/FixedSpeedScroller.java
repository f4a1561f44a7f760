/*
 * A Scroller whose two startScroll overloads both pass scrollDuration to the base class in place
 * of any other duration.
 */
package com.melvitix.whsmzx.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的 Scroller，装入 ViewPager 后翻页速度不随距离变化。
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * Defaults to 250 ms until setScrollDuration changes it.
	 */
	private int scrollDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/** 每次滚动的时长（毫秒） */
	public void setScrollDuration(int duration) {
		this.scrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument, such as one a ViewPager computes from the distance, is discarded.
		// For example, after setScrollDuration(600) every page change takes 600 ms.
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}
}
