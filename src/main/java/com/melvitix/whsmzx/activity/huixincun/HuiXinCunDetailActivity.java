/*
 * Shows details of one keep-in record in four text fields, which setup clears to empty, and offers
 * a take-out button that opens HuiXinCunOutActivity.
 */
package com.melvitix.whsmzx.activity.huixincun;

import android.view.View;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.ActivityNavigator;

/**
 * 汇鑫存入详情页面
 */
public class HuiXinCunDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView accountAmountView;
    private TextView accountKidView;
    private TextView keepInDateView;
    private TextView endDateView;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_hui_xin_cun_detail);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.hui_xin_cun_title);
        initViews();
        // resetViews needs the fields found by initViews, so the order matters; each field starts
        // as an empty string.
        resetViews();
    }

    private void initViews() {
        accountAmountView = (TextView) findViewById(R.id.account_amount_tv);
        accountKidView = (TextView) findViewById(R.id.account_kid_tv);
        keepInDateView = (TextView) findViewById(R.id.keep_in_date_tv);
        endDateView = (TextView) findViewById(R.id.end_date_tv);

        // The button is not stored in a field; this click listener is its only link to the
        // activity.
        findViewById(R.id.take_out_btn).setOnClickListener(this);
    }

    private void resetViews() {
        accountAmountView.setText("");
        accountKidView.setText("");
        keepInDateView.setText("");
        endDateView.setText("");
    }

    @Override
    public void onClick(View v) {
        // Opened with no extras, so the take-out screen gets no record data from here.
        ActivityNavigator.openActivity(this, HuiXinCunOutActivity.class);
    }
}
