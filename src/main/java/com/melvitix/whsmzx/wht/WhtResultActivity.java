/*
 * Shows the result of a recharge. The card print number comes from WhtBaseActivity.cardInfo, while
 * the amount and post-recharge balance come from the starting intent's extras. Views are found and
 * filled inside setCurrentView, and the back key goes to MainActivity.
 */
package com.melvitix.whsmzx.wht;

import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;

/**
 * 武汉通缴费结果
 * 
 */
public class WhtResultActivity extends BaseActivity{

	private TextView cardNumberView;
	private TextView amountView;
	private TextView balanceAfterView;

	@Override
	public void setCurrentView() {
		setContentView(R.layout.activity_wht_recharge_result);
		setTitleBar(TitleBarHelper.STYLE_BACK,"武汉通快充");	
		findViews();
		fillResult();
	}
	
	/**
	 * 充值结果
	 */
	private void fillResult() {
		// Both extras are read as strings. Appending "" turns a missing postBalance into the text
		// "null" before it is formatted.
		String postBalance= getIntent().getStringExtra("postBalance");
		String amount=getIntent().getStringExtra("amount");
		cardNumberView.setText(WhtBaseActivity.cardInfo.getPrintNo());
		amountView.setText(CommonUtil.formatAmount(amount));
		balanceAfterView.setText(CommonUtil.formatCurrency(postBalance+""));
	}

	/**
	 * 页面布局
	 */
	private void findViews() {
		cardNumberView = (TextView)findViewById(R.id.tv_trsAmount);
		amountView = (TextView)findViewById(R.id.tv_eachTotal);
		balanceAfterView = (TextView)findViewById(R.id.tv_term);
	}

    
    
    /**
	 * 监听返回按钮
	 */
	@Override
	public void onBackPressed(){
		// Opens MainActivity instead of calling super, so back does not just finish this screen.
		ActivityNavigator.openActivity(this, MainActivity.class);
	}

}
