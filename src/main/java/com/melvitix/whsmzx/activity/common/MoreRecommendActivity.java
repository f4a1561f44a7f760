/*
 * Builds a screen of three tappable rows, one per entry of titles, each inflated from select_item
 * into the container. Each row's index is stored as its tag so that a shared click listener class
 * can tell the rows apart.
 */
package com.melvitix.whsmzx.activity.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;

/**
 * 三个列表
 */
public class MoreRecommendActivity extends BaseActivity {

	LinearLayout container;
	/**
	 * Order matters here: the array index becomes the row tag that MoreRecommendClickListener
	 * switches on.
	 */
	private String titles[] = new String[] { "爱社区", "超星图书馆", "智慧眼" };

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_more_recommend);
		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.setting);

		initViews();

		addItems();

	}

	private void initViews() {
		container = (LinearLayout) findViewById(R.id.container);

	}

	private void addItems() {
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < titles.length; i++) {
			// The row is inflated without a parent, so its root layout params only take effect
			// through addView.
			View item = inflater.inflate(R.layout.select_item, null);
			RelativeLayout select_item = (RelativeLayout) item
					.findViewById(R.id.select_item);
			TextView title = (TextView) item.findViewById(R.id.title);

			title.setText(titles[i]);

			// The tag is a boxed Integer of the row index, which the listener unboxes.
			select_item.setTag(i);

			select_item.setOnClickListener(new MoreRecommendClickListener(this));
			container.addView(item);

		}
	}

}
