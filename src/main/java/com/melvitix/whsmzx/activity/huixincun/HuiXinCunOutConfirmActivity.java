/*
 * Confirm step of a take-out: shows three summary fields, cleared to empty on setup, and a
 * password box; confirm opens ResultActivity only if InputValidator accepts the password.
 */
package com.melvitix.whsmzx.activity.huixincun;

import android.view.View;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.result.ResultActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.InputValidator;

/**
 * 汇鑫存出确认页面
 */
public class HuiXinCunOutConfirmActivity extends BaseActivity implements View.OnClickListener {

    private TextView accountElecView;
    private TextView bigWriteAmountView;
    private TextView takeOutAmountView;
    private PasswordEditText passwordEdit;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_hui_xin_cun_out_confirm);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.hui_xin_cun_title);
        initViews();
        // Must follow initViews, since it writes to the fields looked up there.
        resetViews();
    }

    private void initViews() {
        accountElecView = (TextView) findViewById(R.id.account_elec_tv);
        bigWriteAmountView = (TextView) findViewById(R.id.big_write_amount_tv);
        takeOutAmountView = (TextView) findViewById(R.id.take_out_amount_tv);
        passwordEdit = (PasswordEditText) findViewById(R.id.psw_edt);

        // The confirm button is the only view wired to this listener, so the switch needs just its
        // id.
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    private void resetViews() {
        accountElecView.setText("");
        bigWriteAmountView.setText("");
        takeOutAmountView.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                if (checkPassword()) {
                    // No extras are attached; ResultActivity receives nothing from this screen.
                    ActivityNavigator.openActivity(this, ResultActivity.class);
                }
                break;
        }
    }

    /**
     * 密码输入框校验
     */
    private boolean checkPassword() {
        // Returns InputValidator's verdict on the password box; false keeps the user on this
        // screen.
        return InputValidator.checkPassword(this, passwordEdit);
    }
}
