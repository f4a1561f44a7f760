/*
 * Handles taps on the rows built by MoreRecommendActivity. It reads the Integer tag set there and
 * opens ToOtherAppActivity with an "app_flag" value chosen per row: tags 0, 1 and 2 map to 7, 8
 * and 9, and any other tag does nothing.
 */
package com.melvitix.whsmzx.activity.common;

import android.os.Bundle;
import android.view.View;

import com.melvitix.whsmzx.activity.main.ToOtherAppActivity;
import com.melvitix.whsmzx.util.ActivityNavigator;

/**
 * 多个跳转
 */
class MoreRecommendClickListener implements View.OnClickListener {

	final MoreRecommendActivity activity;

	MoreRecommendClickListener(MoreRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// Unboxing throws a NullPointerException if a view without a tag reaches this listener.
		switch ((Integer) v.getTag()) {
		case 0:
			bundle.putInt("app_flag", 7);
			ActivityNavigator.openActivityWithBundle(activity,
					ToOtherAppActivity.class, bundle);
			break;
		case 1:
			bundle.putInt("app_flag", 8);
			ActivityNavigator.openActivityWithBundle(activity,
					ToOtherAppActivity.class, bundle);
			break;
		case 2:
			bundle.putInt("app_flag", 9);
			ActivityNavigator.openActivityWithBundle(activity,
					ToOtherAppActivity.class, bundle);
			break;
		default:
			break;
		}
	}
}
