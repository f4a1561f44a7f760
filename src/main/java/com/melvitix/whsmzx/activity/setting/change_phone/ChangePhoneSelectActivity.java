/*
 * Entry screen of the phone-change flow with two routes. Users who can receive SMS on the old
 * number go to ChangePhoneRecActivity. Those who cannot go through face recognition, with
 * ChangePhoneConfirmActivity named as the next screen. The first route is shown or hidden from the
 * stored "IphoneType" preference.
 */
package com.melvitix.whsmzx.activity.setting.change_phone;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.face.FaceUtil;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;

/**
 * 手机号码变更 -> 选择
 */
public class ChangePhoneSelectActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout canReceiveMsgLayout;
    private LinearLayout cannotReceiveMsgLayout;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_change_phone_select);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.phone_change);
        initViews();
    }

    private void initViews() {
        canReceiveMsgLayout = (LinearLayout) findViewById(R.id.can_receive_msg_ll);
        cannotReceiveMsgLayout = (LinearLayout) findViewById(R.id.can_not_recerve_msg_ll);
        canReceiveMsgLayout.setOnClickListener(this);
        cannotReceiveMsgLayout.setOnClickListener(this);
        // A value that parses below 2 shows the SMS route, e.g. "0" or "1", while "2" hides it. An
        // empty value leaves the layout's own visibility, and a non-numeric value makes parseInt
        // throw NumberFormatException.
        String iphoneType = PrefUtil.getString(this,
                "IphoneType", "");
        if (!CommonUtil.isEmpty(iphoneType)) {
            int type = Integer.parseInt(iphoneType);
            if (type < 2) {
                canReceiveMsgLayout.setVisibility(View.VISIBLE);
            } else {
                canReceiveMsgLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.can_receive_msg_ll:
            ActivityNavigator.openActivity(this, ChangePhoneRecActivity.class);
            break;
        case R.id.can_not_recerve_msg_ll:
            Bundle data = new Bundle();
            // 人脸识别配置
            FaceUtil.FaceRecognize(this, ChangePhoneConfirmActivity.class.getName(), "finish", data);
            break;

        default:
            break;
        }

    }
}
