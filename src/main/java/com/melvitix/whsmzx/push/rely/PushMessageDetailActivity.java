/*
 * Shows one push message. The screen reads the MyPushDetail that YPushActivity puts under "detail"
 * in the intent extras and fills the title, time and content views from it.
 */
package com.melvitix.whsmzx.push.rely;

import android.os.Bundle;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.bean.MyPushDetail;

public class PushMessageDetailActivity extends BaseActivity  {

	private TextView titleView;
	private TextView timeView;
	private TextView contentView;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_push_message_detail);
		setTitleBar(1000, "消息详情");
		initViews();
		fillDetail();
	}

	private void initViews() {
		titleView=(TextView) findViewById(R.id.title);
		timeView=(TextView) findViewById(R.id.time);
		contentView=(TextView) findViewById(R.id.content);
	}

	private void fillDetail() {
		Bundle bundle=getIntent().getExtras();
		// If no parcelable is stored under "detail", the three views keep their layout text.
		MyPushDetail detail=bundle.getParcelable("detail");
		if(null!=detail){
			titleView.setText(detail.getTitle());
			timeView.setText(detail.getCreateTime());
			contentView.setText(detail.getContent());
		}
	}
}
