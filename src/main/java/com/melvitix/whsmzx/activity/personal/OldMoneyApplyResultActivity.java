/*
 * Pension application result screen: sets the layout and back title bar, then looks up the state
 * text and image and the name and id number text views by id.
 */
package com.melvitix.whsmzx.activity.personal;

import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;

/**
 * 老人金申请结果查询界面 
 * 
 *
 */
public class OldMoneyApplyResultActivity extends BaseActivity {
	
	private TextView stateText, nameText, idNoText;
	private ImageView stateImage;
	
	@Override
	protected void setCurrentView() {
		setContentView( R.layout.activity_old_money_apply_result);
		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.old_money_apple);
		initViews();
	}

	private void initViews() {
		stateText = (TextView) findViewById(R.id.state_tv);
		nameText = (TextView) findViewById(R.id.name_tv);
		idNoText = (TextView) findViewById(R.id.idno_tv);
		stateImage = (ImageView) findViewById(R.id.state_iv);
	}
}
