/*
 * Phone-change screen with three image slots for identity photos and a next button. The title
 * depends on the "flag" extra: 1 gives the phone-change title, anything else gives the
 * account-change title. Next opens ChangePhoneConfirmActivity when checkInput passes; the image
 * views are registered as click targets, but the switch acts only on next_btn.
 */
package com.melvitix.whsmzx.activity.setting.change_phone;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.ActivityNavigator;

/**
 * 手机号码变更 -> 申请变更
 */
public class ChangePhoneNoRecActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView  idOtherSideIv;
    private ImageView  holdIdPositiveIv;
    private ImageView  idPositiveIv;
    private int flag = 0;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_change_phone_no_rec);
        initViews();
        initFlag();
    }

    private void initViews() {
        idOtherSideIv = (ImageView) findViewById(R.id.id_other_side_iv);
        holdIdPositiveIv = (ImageView) findViewById(R.id.hold_id_positive_iv);
        idPositiveIv = (ImageView) findViewById(R.id.id_positive_iv);
        idOtherSideIv.setOnClickListener(this);
        holdIdPositiveIv.setOnClickListener(this);
        idPositiveIv.setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    /**
     * 标题处理
     */
    private void initFlag() {
        Bundle data = getIntent().getExtras();
        // The intent must carry extras, since getExtras returns null otherwise; a missing "flag"
        // key reads as 0 and selects the account-change title.
        flag = data.getInt("flag");
        if (flag == 1) {
            setTitleBar(TitleBarHelper.STYLE_BACK, R.string.phone_change);
        } else {
            setTitleBar(TitleBarHelper.STYLE_BACK, R.string.apply_change_account_title);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the three image views arrive here and fall into default.
        switch (v.getId()) {
        case R.id.next_btn:
            if (checkInput()) {
                ActivityNavigator.openActivity(this, ChangePhoneConfirmActivity.class);
            }
            break;

        default:
            break;
        }

    }

    private boolean checkInput() {
        return true;
    }
}
