/*
 * Final step of changing the bound phone number: the user types the new number and the SMS code
 * sent to it, and the screen submits both together with a server token. On start it shows the
 * stored old number and requests a token, which TokenCallbackHandler writes into the token field.
 * Reaching 11 characters makes PhoneTextWatcher send a code, and the SMS button does the same
 * through SmsSendListener. Next validates the number, resets the countdown and posts
 * MobilePhoneModify.do; PhoneModifyCallback saves the number on success or fetches a fresh token
 * on failure.
 */
package com.melvitix.whsmzx.activity.setting.change_phone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.SMSAuthCode;

import org.json.JSONObject;

/**
 * 手机号码变更 -> 验证手机号填写
 */
public class ChangePhoneConfirmActivity extends BaseActivity implements View.OnClickListener {
    private TextView phoneTv;
    /**
     * Package-visible so the text watcher and the SMS listener can read the typed number.
     */
    EditText phoneEdt;
    private EditText smsCodeEdt;
    SMSAuthCode smsAuthCode;
    /**
     * Set asynchronously by TokenCallbackHandler and replaced again after each failed submit.
     */
    String token;
    private String phoneNumber;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_change_phone_confirm);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.phone_change);
        initViews();
        setupEmptyStep();
        requestToken();
    }

    /**
     * Also called by PhoneModifyCallback on failure, so the next attempt carries a newly fetched
     * token.
     */
    final void requestToken() {
        ApiRequests.getToken(this, new TokenCallbackHandler(this));
    }

    private void initViews() {
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        phoneEdt = (EditText) findViewById(R.id.phone_edt);
        smsCodeEdt = (EditText) findViewById(R.id.et_YZM);
        smsAuthCode = (SMSAuthCode) findViewById(R.id.sMSAuthCode);
        findViewById(R.id.next_btn).setOnClickListener(this);
        smsAuthCode.setOnGetSms(new SmsSendListener(this));
        phoneEdt.addTextChangedListener(new PhoneTextWatcher(this));
        String oldPhone = PrefUtil.getString(this, "MobilePhone", "");
        phoneTv.setText(oldPhone);
    }



    /**
     * Used before sending a code; reports by dialog. Length is checked after trim, so a
     * 12-character entry with a trailing space passes, because trim leaves 11.
     */
    final boolean checkPhoneInput() {
        boolean flag;
        String phoneStr = phoneEdt.getText().toString();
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

    @Override
    public void onClick(View v) {
        if (checkPhoneFormat()) {
            smsAuthCode.resetCountdown();
            submitPhoneModify();
        }
    }

    private void submitPhoneModify() {
        // The trimmed number is sent and also handed to the callback, which stores that same value
        // on success.
        String phone = phoneEdt.getText().toString().trim();
        JSONObject data = new JSONObject();
        JsonUtil.put(data, "MobilePhone", phone);
        // The typed SMS code goes under "_pTokenName"; the server token goes under "_tokenName".
        JsonUtil.put(data, "_pTokenName", smsCodeEdt.getText().toString());
        JsonUtil.put(data, "_tokenName", token);
        new NetworkRequestTask(this, "MobilePhoneModify.do", data,
                new PhoneModifyCallback(this, phone)).withDefaultLoading().execute();
    }

    /**
     * Same empty and 11-character rules as checkPhoneInput, but applied to the trimmed text,
     * reported by toast, with the trimmed value cached in phoneNumber.
     */
    private boolean checkPhoneFormat() {
        phoneNumber = phoneEdt.getText().toString().trim();
        if (CommonUtil.isEmpty(phoneNumber)) {
            CommonUtil.showToast(this, getResources().getString(R.string.phone_null_error));
            return false;
        } else if (phoneNumber.length() != 11) {
            CommonUtil.showToast(this, getResources().getString(R.string.phone_length_error));
            return false;
        }
        return true;
    }

    private void setupEmptyStep() {
        return;
    }
}
