/*
 * Collects a keep-in amount and moves on to HuiXinCunInConfirmActivity. Pressing next first checks
 * that the amount is not empty, then that the notice box is ticked; each failure shows a toast and
 * stays on this screen.
 */
package com.melvitix.whsmzx.activity.huixincun;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;

/**
 * 存入
 */
public class HuiXinCunInActivity extends BaseActivity implements View.OnClickListener {

    private TextView availableBalanceView;
    private TextView accountElecView;
    private TextView productNameView;
    private TextView bigWriteAmountView;
    private EditText keepInAmountEdit;
    private Button nextButton;
    private CheckBox noticeCheckBox;

    /**
     * Trimmed amount text saved by checkAmount on each next press.
     */
    private String amountText;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_hui_xin_cun_in);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.hui_xin_cun_title);
        initViews();
        // Display fields are cleared to empty strings once the views are found.
        resetViews();
    }

    private void initViews() {
        availableBalanceView = (TextView) findViewById(R.id.available_balance_tv);
        accountElecView = (TextView) findViewById(R.id.account_elec_tv);
        productNameView = (TextView) findViewById(R.id.product_name_tv);
        bigWriteAmountView = (TextView) findViewById(R.id.big_write_amount_tv);
        keepInAmountEdit = (EditText) findViewById(R.id.keep_in_amount_edt);
        nextButton = (Button) findViewById(R.id.next_btn);
        // 注意栏勾选框
        noticeCheckBox = (CheckBox) findViewById(R.id.cb_notice);

        nextButton.setOnClickListener(this);
    }

    private void resetViews() {
        availableBalanceView.setText("");
        accountElecView.setText("");
        productNameView.setText("");
        bigWriteAmountView.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // The amount is checked before the notice box, so with an empty amount the user
                // sees only the amount error even if the box is unticked.
                if (checkAmount()) {
                    // 判断注意栏勾选框
                    if (noticeCheckBox.isChecked()) {
                        // No extras are attached, so the confirm screen does not receive the
                        // entered amount from here.
                        ActivityNavigator.openActivity(this, HuiXinCunInConfirmActivity.class);
                    } else {
                        CommonUtil.showToast(this, getResources().getString(R.string.check_notice_error));
                    }

                }
                break;

        }
    }

    /**
     * 金额的校验
     */
    private boolean checkAmount() {
        // Trimming first means input of only spaces counts as empty: "  " becomes "" and fails,
        // while "100" passes, since only emptiness is checked here.
        amountText = keepInAmountEdit.getText().toString().trim();
        if (CommonUtil.isEmpty(amountText)) {
            CommonUtil.showToast(this, getResources().getString(R.string.amount_null_error));
            return false;
        }
        return true;
    }
}
