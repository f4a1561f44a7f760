/*
 * Shows a bind-card result: the session account's number, the name from getToken() and today's
 * date. Both goBack and the back key open the activity named in the "classname" extra,
 * MainActivity by default, then finish this one.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.os.Bundle;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.result.ResultEntryBinder;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.FormatUtils;

public class BindCardResultActivity extends BaseActivity {

	private TextView accountView, nameView, dateView;
	private Bundle extras;
	private String classname;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_register_result);
		setTitleBar(TitleBarHelper.STYLE_BACK, R.string.check_success);
		initViews();
		initData();
	}

	protected void initViews() {
		accountView = (TextView) findViewById(R.id.account_tv);
		nameView = (TextView) findViewById(R.id.name_tv);
		dateView = (TextView) findViewById(R.id.date_tv);
		new ResultEntryBinder(this).bindClickListeners();
	}

	protected void initData() {
		extras = getIntent().getExtras();
		classname = CommonUtil.getBundleString(extras, "classname",
				MainActivity.class.getName());
		// The account number comes from the session, not from the extras.
		accountView.setText(SessionManager.getCache().getAccount(this).getAccountNo());
		nameView.setText(SessionManager.getCache().getToken());
		dateView.setText(FormatUtils.today());
	}

	@Override
	protected void goBack() {
		// classname is a full class name, opened by name rather than by class.
		ActivityNavigator.openActivityByName(this, classname);
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}
}
