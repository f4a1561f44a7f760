/*
 * Shows the message centre layout under a back-style title bar and looks up its pull-to-refresh
 * list view by id.
 */
package com.melvitix.whsmzx.activity.personal;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * MessageCentreActivity 
 * 
 * 消息中心
 *
 */
public class MessageCentreActivity extends BaseActivity {
	
	/** 消息列表 */
	private PullToRefreshListView listView;
	
	@Override
    protected void setCurrentView() {
		setContentView( R.layout.activity_message_centre);
		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.personal_message_centre);
		initViews();
    }

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.refresh_list);
	}
}
