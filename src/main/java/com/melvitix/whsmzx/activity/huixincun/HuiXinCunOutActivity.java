/*
 * Collects a take-out amount and, once it is not empty, moves to HuiXinCunOutConfirmActivity;
 * unlike the keep-in screen there is no notice box to tick.
 */
package com.melvitix.whsmzx.activity.huixincun;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;

/**
 * 汇鑫存出
 */
public class HuiXinCunOutActivity extends BaseActivity implements View.OnClickListener {

    private TextView accountElecView;
    private TextView bigWriteAmountView;
    private EditText amountEdit;

    /**
     * Trimmed amount text, refreshed on each next press by checkAmount.
     */
    private String amountText;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_hui_xin_cun_out);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.hui_xin_cun_title);
        initViews();
        resetViews();
    }

    private void initViews() {
        accountElecView = (TextView) findViewById(R.id.account_elec_tv);
        bigWriteAmountView = (TextView) findViewById(R.id.big_write_amount_tv);
        amountEdit = (EditText) findViewById(R.id.take_out_amount_edt);

        // Only the next button uses this listener; it is not kept in a field.
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    private void resetViews() {
        accountElecView.setText("");
        bigWriteAmountView.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                if (checkAmount()) {
                    // Opened without extras, so the confirm screen does not get the entered amount
                    // from here.
                    ActivityNavigator.openActivity(this, HuiXinCunOutConfirmActivity.class);
                }
                break;
        }
    }

    /**
     * 金额输入框校验
     */
    private boolean checkAmount() {
        // After trimming, "  " becomes "" and shows amount_null_error, while "50" passes, as only
        // emptiness is tested here.
        amountText = amountEdit.getText().toString().trim();
        if (CommonUtil.isEmpty(amountText)) {
            CommonUtil.showToast(this, getResources().getString(R.string.amount_null_error));
            return false;
        }
        return true;
    }
}
