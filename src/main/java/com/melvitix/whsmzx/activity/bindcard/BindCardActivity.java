/*
 * Collects a bank card number plus either an encrypted transaction password or a phone number and
 * SMS code, and submits them to RelaAcctRegister.do. While needQueryBank is true, the next button
 * sends the card number to queryBankInfoLogOn.do. Once that call is made, the flag is false and
 * next validates and submits instead. showLocalBankMode or showOtherBankMode picks the mode, and
 * the usePassword flag they set steers both validateInput and registerAccount. A name-and-ID
 * dialog passes its result to registerAccount through updateFlag, inputName and inputId, and
 * ApiRequests.getToken is called at start.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.register.RegisterHaveNoPhoneBankActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.SMSAuthCode;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardActivity extends BaseActivity implements View.OnClickListener {

    TextView bankNameView, bankTextView;
    private LinearLayout otherBankLayout, localBankLayout;
    LinearLayout bankNameLayout, bankLayout;
    SMSAuthCode smsButton;

    EditText cardNumberEdit, phoneEdit, captchaEdit;
    private PasswordEditText passwordEdit;
    EditText nameEdit, idEdit;
    private EditText accountEdit, pwdEdit, confirmEdit;

    private ScrollSelectDialog bankSelectDialog;

    UserDefinedDialog idNameDialog;

    ArrayList<String> bankNames;
    List<HashMap<String, String>> bankList;

    String fromPage, callerClassName;
    JSONObject requestJson;
    private JSONObject idInfoJson;
    Bundle extras;

    /**
     * Values this class only reads: tokenName goes out as _tokenName, and payeeBankName,
     * payeeBankId and bankInner go out as PayeeBankName, PayeeBankId and BankInner.
     */
    String tokenName, payeeBankName, payeeBankId, bankInner;
    private String pendingAccount, pendingName;

    /**
     * True sends an encrypted transaction password; false sends the phone number and SMS code. In
     * this class only showLocalBankMode and showOtherBankMode set it.
     */
    private boolean usePassword = false;

    /**
     * Starts true, so the first press of next queries bank info. queryBankInfo clears it, and
     * after that next validates and submits.
     */
    boolean needQueryBank = true;
    /**
     * Position preselected in the bank dialog built from bankNames; validateInput treats 0 as no
     * bank chosen while bankLayout is visible.
     */
    int bankIndex = 0;
    /**
     * Name and ID typed in the dialog, stored by IdNameConfirmListener; registerAccount uses them
     * only when updateFlag is "1".
     */
    String inputName, inputId;

    /**
     * Set to "0" or "1" in this package; "1" means the dialog's name or ID differs from the
     * session values, and it is sent as UpdateCIfFlag.
     */
    String updateFlag = "0";

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_login_bindcard);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.save_title);
        initViews();
        initData();
    }

    protected void initViews() {
        bankNameView = (TextView) findViewById(R.id.tv_bankname);
        otherBankLayout = (LinearLayout) findViewById(R.id.ll_otherbank);
        localBankLayout = (LinearLayout) findViewById(R.id.ll_localbank);
        cardNumberEdit = (EditText) findViewById(R.id.et_cardnumber);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        captchaEdit = (EditText) findViewById(R.id.et_captcha);
        passwordEdit = (PasswordEditText) findViewById(R.id.et_pwd);
        bankLayout = (LinearLayout) findViewById(R.id.bank_ll);
        bankTextView = (TextView) findViewById(R.id.bank_tv);


        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.bank_select_ll).setOnClickListener(this);
        smsButton = (SMSAuthCode) findViewById(R.id.btn_captcha);
        bankNameLayout = (LinearLayout) findViewById(R.id.bankname_ll);

        smsButton.setOnGetSms(new SmsCodeListener(this));

        cardNumberEdit.addTextChangedListener(new BindCardInputWatcher(this));
        cardNumberEdit.setOnFocusChangeListener(new CardNoFocusListener(this));

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

    }

    protected void initData() {
        extras = getIntent().getExtras();
        fromPage = CommonUtil.getBundleString(extras, "from", "");
        callerClassName = CommonUtil.getBundleString(extras, "classname",
                MainActivity.class.getName());
        // idInfoJson is only filled when arriving from RegisterHaveNoPhoneBankActivity. It is
        // reset to null first, so a bad "json" extra leaves it null rather than stale.
        if (fromPage.equals(RegisterHaveNoPhoneBankActivity.class.getName())) {
            idInfoJson = null;
            try {
                idInfoJson = new JSONObject(CommonUtil.getBundleString(extras, "json", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ApiRequests.getToken(this, new BindCardTokenCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 绑卡
            case R.id.btn_next:
                // The first press queries the bank for the typed card; only after that request has
                // been sent does the button validate and submit.
                if (needQueryBank) {
                    queryBankInfo();
                } else if (validateInput()) {
                    submitBind();
                }
                break;
            case R.id.bank_select_ll:
                // A new dialog is built on every tap. It lists bankNames, writes the choice into
                // bankTextView and preselects bankIndex.
                bankSelectDialog = new ScrollSelectDialog(this, bankNames,
                        bankTextView);
                bankSelectDialog.setOnSelectDialogConfirm(new BankSelectListener(this));
                bankSelectDialog.showSelected(bankIndex);
            default:
                break;
        }
    }

    /**
     * Checks in order and stops at the first failure, which shows a toast: card number present,
     * bank chosen if bankLayout is visible, then the mode's own fields. Example: with the card
     * filled, bankLayout visible and bankIndex 0, it returns false with no_bank_select_error.
     */
    protected boolean validateInput() {
        boolean result = false;
        if (TextUtils.isEmpty(cardNumberEdit.getText().toString())) {
            CommonUtil.showToast(this, CommonUtil.getResString(this,
                    R.string.bindcard_cardnumber_verify_null));
            cardNumberEdit.requestFocus();
            cardNumberEdit.setSelected(true);
        } else if (bankLayout.isShown() && bankIndex == 0) {
            CommonUtil.showToast(this, CommonUtil.getResString(this,
                    R.string.no_bank_select_error));
        } else if (usePassword) {
            result = InputValidator.checkPassword(this, passwordEdit);
        } else {
            // Because of &&, the captcha is only checked once the phone number passes.
            result = InputValidator.checkPhone(this, phoneEdit)
                    && InputValidator.checkFilled(this, captchaEdit);
        }
        return result;
    }

    /**
     * The password path requests the server time first. The other-bank path submits at once with
     * a null serverTime.
     */
    protected void submitBind() {
        if (usePassword) {
            ApiRequests.getServerTime(this, new BindCardMessageCallback(this));
        } else {
            registerAccount(null);
        }
    }

    protected void queryBankInfo() {
        // Cleared before the request goes out, so a second tap while it is pending goes to
        // validation rather than a repeat query.
        needQueryBank = false;
        JSONObject object = new JSONObject();
        try {
            object.put("AccountNo", cardNumberEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new NetworkRequestTask(this, "queryBankInfoLogOn.do", object,
                new BankInfoCallback(this)).withDefaultLoading().execute();
    }

    /**
     * Rebuilds requestJson on every call; serverTime is only used to encrypt the password and is
     * null on the phone path.
     */
    protected void registerAccount(String serverTime) {
        requestJson = new JSONObject();
        // ID and name come from the registration JSON when arriving from
        // RegisterHaveNoPhoneBankActivity; otherwise they come from the session login name and the
        // saved "username" pref.
        if (fromPage.equals(RegisterHaveNoPhoneBankActivity.class.getName())) {
            JsonUtil.put(requestJson, "IdNo", JsonUtil.getString(idInfoJson,
                    "IdNo"));
            JsonUtil.put(requestJson, "UserName", JsonUtil.getString(idInfoJson,
                    "UserName"));
            // Writes the card number into idInfoJson as well, not just into the request.
            JsonUtil.put(idInfoJson, "AcNo", cardNumberEdit.getText().toString()
                    .trim());
        } else {
            JsonUtil.put(requestJson, "IdNo", SessionManager.getCache()
                    .getLoginName());
            JsonUtil.put(requestJson, "UserName",
                    PrefUtil.getString(this, "username", ""));
        }
        if (usePassword) {
            // 如果是本行卡，交易密码
            JsonUtil.put(requestJson, "TrsPassword",
                    CommonUtil.encryptPassword(passwordEdit, serverTime));
            // Cleared only after encryptPassword has read it; clearing first would leave nothing
            // to encrypt.
            if (passwordEdit != null) {
                passwordEdit.clear();
            }
        } else {
            // 如果是他行卡，手机号、动态验证码
            JsonUtil.put(requestJson, "_pTokenName", captchaEdit.getText()
                    .toString().trim());
            JsonUtil.put(requestJson, "MobilePhone", phoneEdit.getText()
                    .toString().trim());
        }
        JsonUtil.put(requestJson, "AcNo", cardNumberEdit.getText().toString()
                .trim());
        JsonUtil.put(requestJson, "BankInner", bankInner);
        JsonUtil.put(requestJson, "PayeeBankId", payeeBankId);
        JsonUtil.put(requestJson, "PayeeBankName", payeeBankName);
        JsonUtil.put(requestJson, "_tokenName", tokenName);
        // Resets the SMS countdown on every submit, in either mode.
        smsButton.resetCountdown();

        // Placed after the source-specific IdNo and UserName, so with "1" the dialog's values are
        // the last ones written for those keys; with "0" the earlier values stand.
        if ("1".equals(updateFlag)) {
            JsonUtil.put(requestJson, "IdNo", inputId);
            JsonUtil.put(requestJson, "UserName", inputName);
        }
        JsonUtil.put(requestJson, "UpdateCIfFlag", updateFlag);
        new NetworkRequestTask(this, "RelaAcctRegister.do", requestJson, new BindSuccessCallback(this)).withDefaultLoading().execute();
    }

    /**
     * Resets updateFlag to "0" on every opening, so an earlier confirmed change is dropped unless
     * it is confirmed again. The dialog is built once and reused, and later openings only refill
     * its fields from the session.
     */
    final void showIdNameDialog() {
        updateFlag = "0";
        /*
           弹出填写姓名证件号码的提示框
         */
        if (idNameDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_bindcard_id_name, null);
            nameEdit = (EditText) view.findViewById(R.id.name_edt);
            idEdit = (EditText) view.findViewById(R.id.id_edt);
            nameEdit.setText(SessionManager.getCache().getToken());
            idEdit.setText(SessionManager.getCache().getLoginName());
            // Added after the first setText, so filling in the ID does not start a lookup.
            idEdit.addTextChangedListener(new IdNumberWatcher(this));
            idNameDialog = new UserDefinedDialog(this, view,
                    new IdNameCancelListener(this),
                    new IdNameConfirmListener(this));
        } else {
            if (nameEdit != null) {
                nameEdit.setText(SessionManager.getCache().getToken());
            }
            if (idEdit != null) {
                // This setText does fire IdNumberWatcher, but the watcher skips the lookup because
                // the text equals getLoginName().
                idEdit.setText(SessionManager.getCache().getLoginName());
            }
        }
        idNameDialog.show();
    }

    /**
     * Sends the ID to queryIdNoInfoLogon.do; IdInfoCallback then enables or disables the dialog's
     * confirm button.
     */
    protected void queryIdInfo(String id) {
        JSONObject idObject = new JSONObject();
        JsonUtil.put(idObject, "IdNo", id);
        new NetworkRequestTask(this, "queryIdNoInfoLogon.do", idObject, new IdInfoCallback(this)).withDefaultLoading().execute();
    }

    /**
     * Password mode: shows the local-bank layout and sets usePassword, so validation and
     * submission take the password path. Any earlier password is cleared.
     */
    final void showLocalBankMode() {
        otherBankLayout.setVisibility(View.GONE);
        localBankLayout.setVisibility(View.VISIBLE);
        usePassword = true;
        if (passwordEdit != null) {
            passwordEdit.clear();
        }
        passwordEdit.requestFocus();
    }

    /**
     * Phone-and-SMS mode: shows the other-bank layout and prefills the phone field with the
     * session's getCifNo() value.
     */
    final void showOtherBankMode() {
        otherBankLayout.setVisibility(View.VISIBLE);
        localBankLayout.setVisibility(View.GONE);
        usePassword = false;
        
        phoneEdit.requestFocus();
        phoneEdit.setText(SessionManager.getCache().getCifNo());
    }

    @Override
    protected void onDestroy() {
        // The password field's own onDestroy runs before the activity's.
        if (passwordEdit != null) {
            passwordEdit.onDestroy();
        }
        super.onDestroy();
    }

}
