/*
 * Checks the login name, password and, when shown, the image captcha, then fetches the server
 * time, encrypts the password with it and posts the login request. Responses go to
 * LoginTimestampCallback, LoginCallback and LoginImgTokenCallback, which call back into login,
 * showImgToken and loadImgToken; loginId and imgToken are filled by validateInput and read later
 * by login.
 */
package com.melvitix.whsmzx.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DeviceInfo;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

/**
 * 登录（登录名 + 登录密码）。
 * 收到的 extras（classname、from、bindflag、openflag 及目标页面自己的参数）原样交给 LoginResultHandler，
 * 登录成功后由它继续打开 classname 指定的页面。
 * 本次运行中登录失败过（偏好 showImgToken 为 true）时，还要输入图形验证码。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText userNameEdit;
    PasswordEditText passwordEdit;
    LinearLayout imgTokenLayout;
    EditText imgTokenEdit;
    ImageView imgTokenImage;

    /**
     * Never null after initData, since an empty Bundle stands in for missing extras.
     */
    Bundle extras;
    /** 本次提交的登录名，登录成功后存为 userNameLast */
    String loginId;
    /**
     * Null when the captcha row is hidden, so login leaves out _vTokenName.
     */
    private String imgToken;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_login);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.login_title);
        initViews();
        // Runs after initViews, because initData writes into the views found there.
        initData();
    }

    private void initViews() {
        userNameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (PasswordEditText) findViewById(R.id.et_login_pwd);
        imgTokenLayout = (LinearLayout) findViewById(R.id.ll_img_token);
        imgTokenEdit = (EditText) findViewById(R.id.et_img_token);
        imgTokenImage = (ImageView) findViewById(R.id.iv_img_token);
        findViewById(R.id.btn_login).setOnClickListener(this);
        imgTokenImage.setOnClickListener(this);
    }

    private void initData() {
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        // 手势页“其他账号登录”带 UserNameFlashBack（空）：不回填上次的登录名
        if (extras.containsKey("UserNameFlashBack")) {
            // A present but empty value leaves the login name blank.
            userNameEdit.setText(CommonUtil.getBundleString(extras, "UserNameFlashBack", ""));
        } else {
            userNameEdit.setText(PrefUtil.getString(this, "userNameLast", ""));
        }
        // When the flag is set, a captcha is fetched right away, so the user sees one before the
        // first attempt.
        if (PrefUtil.getBoolean(this, "showImgToken", false)) {
            showImgToken();
        } else {
            imgTokenLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (validateInput()) {
                    // 取服务器时间，用它加密登录密码后再登录（LoginTimestampCallback）
                    ApiRequests.getServerTime(this, new LoginTimestampCallback(this));
                }
                break;
            case R.id.iv_img_token:
                // Tapping the image fetches a new captcha.
                loadImgToken();
                break;
            default:
                break;
        }
    }

    private boolean validateInput() {
        loginId = CommonUtil.getTrimmedText(userNameEdit);
        if (CommonUtil.isEmpty(loginId)) {
            CommonUtil.showToast(this, R.string.login_name_null_error);
            userNameEdit.requestFocus();
            return false;
        }
        // The password is only checked for emptiness, not trimmed, so spaces count as input.
        if (CommonUtil.isEmpty(CommonUtil.getText(passwordEdit))) {
            CommonUtil.showToast(this, R.string.login_psw_null_error);
            passwordEdit.requestFocus();
            return false;
        }
        // The captcha is required only while its row is visible.
        if (imgTokenLayout.getVisibility() == View.VISIBLE) {
            imgToken = CommonUtil.getTrimmedText(imgTokenEdit);
            if (CommonUtil.isEmpty(imgToken)) {
                CommonUtil.showToast(this, R.string.code_null_error);
                imgTokenEdit.requestFocus();
                return false;
            }
        } else {
            // Cleared so a value from an earlier attempt with the captcha row visible is not sent.
            imgToken = null;
        }
        return true;
    }

    /**
     * 密码登录，serverTime 为 Timestamp.do 返回的时间（加密密码用）。
     */
    final void login(String serverTime) {
        JSONObject request = new JSONObject();
        JsonUtil.put(request, "LoginId", loginId);
        // Encryption reads the password field, so it must come before clear.
        JsonUtil.put(request, "Password", CommonUtil.encryptPassword(passwordEdit, serverTime));
        // 加密后即清空密码框
        passwordEdit.clear();
        JsonUtil.put(request, "LoginType", "C");
        JsonUtil.put(request, "Type", "HTTP.ANDROID");
        DeviceInfo deviceInfo = new DeviceInfo(this);
        JsonUtil.put(request, "DeviceName", deviceInfo.getDeviceName());
        JsonUtil.put(request, "DeviceId", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));
        // The same device id is sent both as DeviceId and deviceToken, as an empty string when it
        // is null.
        JsonUtil.put(request, "deviceToken", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));
        if (imgToken != null) {
            JsonUtil.put(request, "_vTokenName", imgToken);
        }
        // LoginCallback handles the response.
        new NetworkRequestTask(this, "nlogin.do", request, 1, new LoginCallback(this))
                .withDefaultLoading().execute();
    }

    /**
     * 显示图形验证码一栏并取一张新的验证码。
     */
    final void showImgToken() {
        imgTokenLayout.setVisibility(View.VISIBLE);
        loadImgToken();
    }

    final void loadImgToken() {
        // Taps on the image are turned off before the request starts, so a second tap cannot start
        // another request meanwhile.
        imgTokenImage.setClickable(false);
        // Clears the old answer, which no longer matches the new image.
        imgTokenEdit.setText("");
        new NetworkRequestTask(this, "GenTokenImg.do", new JSONObject(), new LoginImgTokenCallback(this))
                .execute();
    }

    @Override
    protected void onDestroy() {
        // Guarded in case the view was never set up before the activity is destroyed.
        if (passwordEdit != null) {
            passwordEdit.onDestroy();
        }
        super.onDestroy();
    }
}
