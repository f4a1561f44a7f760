/*
 * Phone-change step for users who can still receive SMS on the old number. It shows the stored
 * number and sends a code to it through RecSmsListener. On next it checks the typed code with
 * InputValidator, resets the countdown and posts the number and code to MobilePhoneModifyPre.do.
 * RecPhoneCallback then moves on to ChangePhoneConfirmActivity, where the new number is entered.
 */
package com.melvitix.whsmzx.activity.setting.change_phone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.SMSAuthCode;

import org.json.JSONObject;

/**
 * 手机号码变更 -> 接收短信验证码
 */
public class ChangePhoneRecActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible so RecSmsListener can read the number to send the code to.
     */
    TextView phoneTv;
    private EditText smsCodeEdt;
    SMSAuthCode smsAuthCode;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_change_phone_rec);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.phone_change);
        initViews();
        setupEmptyStep();
    }


    private void initViews() {
        // The phone_edt view is cast to TextView, which holds whether it is a TextView or an
        // EditText, since EditText extends TextView.
        phoneTv = (TextView) findViewById(R.id.phone_edt);
        smsCodeEdt = (EditText) findViewById(R.id.et_YZM);
        smsAuthCode = (SMSAuthCode) findViewById(R.id.sMSAuthCode);
        findViewById(R.id.next_btn).setOnClickListener(this);
        smsAuthCode.setOnGetSms(new RecSmsListener(this));
        String oldPhone = PrefUtil.getString(this, "MobilePhone", "");
        phoneTv.setText(oldPhone);
    }

    /**
     * Validates the shown old number before a code is sent: empty, or a trimmed length other than
     * 11, shows a dialog and returns false.
     */
    final boolean checkPhoneInput() {
        boolean flag;
        String phoneStr = phoneTv.getText().toString();
        if (CommonUtil.isEmpty(phoneStr)) {
            AlertDialogUtil.showMessage(this,
                    getResources().getString(R.string.bindcard_phone_hint));
            flag = false;
        } else if (phoneStr.trim().length() != 11) {
            AlertDialogUtil.showMessage(this,
                    getResources().getString(R.string.bindcard_phone_hint1));
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    private void setupEmptyStep() {
        return;
    }

    @Override
    public void onClick(View v) {
        if (checkSmsCode()) {
            smsAuthCode.resetCountdown();
            submitPhoneModifyPre();
        }

    }

    private void submitPhoneModifyPre() {
        JSONObject data = new JSONObject();
        // The number is sent as displayed, without trimming.
        JsonUtil.put(data, "MobilePhone", phoneTv.getText().toString());
        JsonUtil.put(data, "_pTokenName", smsCodeEdt.getText().toString());
        new NetworkRequestTask(this, "MobilePhoneModifyPre.do", data, new RecPhoneCallback(this))
                .withDefaultLoading().execute();
    }

    private boolean checkSmsCode() {
        // InputValidator receives the EditText itself and reports its own message when the code is
        // rejected.
        return InputValidator.checkSmsCode(this, smsCodeEdt);
    }
}
