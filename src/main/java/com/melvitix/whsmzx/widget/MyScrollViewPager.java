/*
 * Touch handling itself is unchanged: the messages are side effects sent before each event goes on
 * to the ViewPager, and nothing is sent until setScrollHandler has been called.
 */
package com.melvitix.whsmzx.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的广告 ViewPager：手指按下时向 scrollHandler 发送 0（停止自动滚动），
 * 抬起后 5 秒发送 1（继续自动滚动）。
 */
public class MyScrollViewPager extends ViewPager {

	/** 停止自动滚动的消息 */
	private static final int MSG_STOP_SCROLL = 0;
	/** 自动滚动一页的消息 */
	private static final int MSG_AUTO_SCROLL = 1;
	private static final long RESUME_DELAY_MS = 5000;

	private Handler scrollHandler;

	public MyScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollHandler(Handler handler) {
		this.scrollHandler = handler;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (scrollHandler != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Move events fall through to the default case and send nothing.
				scrollHandler.sendEmptyMessage(MSG_STOP_SCROLL);
				break;
			case MotionEvent.ACTION_UP:
			// A cancelled gesture also schedules the resume, for example when a parent takes over
			// the touch, so auto-scrolling does not stay stopped.
			case MotionEvent.ACTION_CANCEL:
				// Removes any pending MSG_AUTO_SCROLL first, so repeated taps leave a single
				// resume timed from the last lift. This also drops any auto-scroll message the
				// handler had already queued.
				scrollHandler.removeMessages(MSG_AUTO_SCROLL);
				scrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, RESUME_DELAY_MS);
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
