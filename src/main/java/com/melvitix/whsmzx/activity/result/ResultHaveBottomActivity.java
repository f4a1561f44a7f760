/*
 * Result screen variant whose layout adds a lower section of shortcut entries, wired through
 * ResultEntryBinder during initViews. initData fills the title, one fixed-height row per line from
 * "string_list" and the completion text from the intent extras. Going back differs from
 * ResultActivity: it finishes the activities tracked by ActivityManager and opens the screen named
 * by "classname" without forwarding the extras.
 */
package com.melvitix.whsmzx.activity.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DensityUtil;

import java.util.ArrayList;

public class ResultHaveBottomActivity extends BaseActivity {

	private LinearLayout contentLayout;
	private TextView successTv;
	private String className;
	private ArrayList<String> stringList;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_have_bottom_result);
		initViews();
		initData();
	}

	private void initViews() {
		successTv = (TextView) findViewById(R.id.success_tv);
		contentLayout = (LinearLayout) findViewById(R.id.content_ll);
		// Must follow setContentView, because the binder looks up the entry views by id on this
		// activity.
		new ResultEntryBinder(this).bindClickListeners();
	}

	private void initData() {
		Bundle data = getIntent().getExtras();
		className = CommonUtil.getBundleString(data, "classname",
				MainActivity.class.getName());
		setTitleBar(TitleBarHelper.STYLE_BACK, CommonUtil.getBundleString(data, "title", "结果"));
		stringList = data.getStringArrayList("string_list");
		if (!CommonUtil.isEmpty(stringList)) {
			contentLayout.removeAllViews();
			for (int i = 0; i < stringList.size(); i++) {
				TextView tv = (TextView) LayoutInflater.from(this).inflate(
						R.layout.result_content_textview, null);
				// The row was inflated with no parent, so the XML root's layout attributes are
				// dropped; these params give it a wrapped width and a height of 30 passed through
				// DensityUtil.dip2px.
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this,
								30.0F)));
				tv.setText(stringList.get(i));
				contentLayout.addView(tv);
			}
		}
		successTv.setText(CommonUtil.getBundleString(data, "success", "完成"));
	}

	@Override
	protected void goBack() {
		// Tracked activities are finished first, then the target named by "classname" is opened
		// with no bundle and this screen finishes.
		ActivityManager.getInstance().finishAll();
		ActivityNavigator.openActivityByName(this, className);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
