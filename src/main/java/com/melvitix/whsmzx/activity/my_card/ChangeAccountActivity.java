/*
 * Screen for changing or adding a linked account; the intent's "flag" value picks the title, the
 * button label and the request sent. A click validates the account number, phone and SMS code,
 * then starts a fresh requestParams object. If the password row is visible, submitting waits for
 * the server time through ChangeAccountPasswordCallback; otherwise BankInner is set to "0" and the
 * submit happens at once. submitByMode adds phone, code and account number and sends
 * RelaAcctUpd.do for modes 0 and 1, or RelaAcctCzAdd.do for mode 2.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.widget.SMSAuthCode;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAccountActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountNumEdit;
    EditText phoneEdit;
    EditText codeEdit;
    SMSAuthCode smsAuthCode;
    PasswordEditText passwordEdit;
    private Button submitButton;
    private LinearLayout passwordLayout;
    String phoneNumber;
    private String accountNumber;
    /**
     * The default of 4 matches no case in submitByMode, so nothing would be sent until initTitle
     * replaces it with the intent's flag.
     */
    private int mode = 4;
    /**
     * Shared with ChangeAccountPasswordCallback, which adds the encrypted password before
     * submitByMode runs. It is recreated on every valid click, so nothing from an earlier attempt
     * carries over.
     */
    JSONObject requestParams;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_change_account);
        initViews();
        initTitle();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_edt);
        accountNumEdit = (EditText) findViewById(R.id.account_num_edt);
        codeEdit = (EditText) findViewById(R.id.et_YZM);
        smsAuthCode = (SMSAuthCode) findViewById(R.id.sMSAuthCode);
        submitButton = (Button) findViewById(R.id.submit_btn);
        passwordLayout = (LinearLayout) findViewById(R.id.psw_ll);
        passwordEdit = (PasswordEditText) findViewById(R.id.psw_edt);
        submitButton.setOnClickListener(this);
        // SMS-code requests are handled by ChangeAccountSmsCallback, which holds this activity.
        smsAuthCode.setOnGetSms(new ChangeAccountSmsCallback(this));
    }

    private void initTitle() {
        // getExtras() must be non-null. A missing "flag" key reads as 0, which selects the
        // apply-change title with a "next" label.
        mode = getIntent().getExtras().getInt("flag");
        switch (mode) {
            case 0:
                setTitleBar(TitleBarHelper.STYLE_BACK, R.string.apply_change_account_title);
                submitButton.setText(CommonUtil.getResString(this, R.string.next_btn));
                break;
            case 1:
                setTitleBar(TitleBarHelper.STYLE_BACK, R.string.change_account_title);
                submitButton.setText(CommonUtil.getResString(this, R.string.submit_btn));
                break;
            case 2:
                setTitleBar(TitleBarHelper.STYLE_BACK, R.string.bindcard_title);
                submitButton.setText(CommonUtil.getResString(this, R.string.submit_btn));
                break;

            // Any other flag leaves the title and button text as the layout sets them, and
            // submitByMode then sends nothing.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Validation also refreshes accountNumber and phoneNumber, so the submit uses the values
        // on screen at the time of the click.
        boolean flag = validateInput();
        try {
            if (flag) {
                // The SMS countdown is reset as soon as input passes validation, before any
                // request is sent.
                smsAuthCode.resetCountdown();
                requestParams = new JSONObject();
                // isShown() is true only when the row and all its ancestors are visible. With the
                // password row shown, ChangeAccountPasswordCallback submits once the encrypted
                // password is in requestParams.
                if (passwordLayout.isShown()) {
                    if (InputValidator.checkPassword(this, passwordEdit)) {
                        ApiRequests.getServerTime(this, new ChangeAccountPasswordCallback(this));
                    }
                    // Returns here in both cases. If the password check fails, nothing is sent and
                    // the form stays as it is.
                    return;
                } else {
                    requestParams.put("BankInner", "0");
                }
                submitByMode();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-visible so the password callback can finish the submit. Modes 0 and 1 both update
     * the account, mode 2 adds one, and any other value sends nothing.
     */
    final void submitByMode() throws JSONException {
        switch (mode) {
            case 0:
                submitUpdateAccount();
                break;
            case 1:
                submitUpdateAccount();
                break;
            case 2:
                submitAddAccount();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the same three fields as submitUpdateAccount; only the endpoint differs. The SMS code
     * travels under "_pTokenName".
     */
    @SuppressWarnings("deprecation")
    private void submitAddAccount() throws JSONException {
        requestParams.put("MobilePhone", phoneEdit.getText().toString().trim());
        requestParams.put("_pTokenName", codeEdit.getText().toString().trim());
        requestParams.put("AcNo", accountNumber);
        new NetworkRequestTask(this, "RelaAcctCzAdd.do",
                requestParams, new ChangeAccountResultCallback(this)).withDefaultLoading().execute();
    }

    /**
     * The account number comes from the last validateInput call, not from re-reading the field.
     */
    @SuppressWarnings("deprecation")
    private void submitUpdateAccount() throws JSONException {
        requestParams.put("MobilePhone", phoneEdit.getText().toString().trim());
        requestParams.put("_pTokenName", codeEdit.getText().toString().trim());
        requestParams.put("AcNo", accountNumber);
        new NetworkRequestTask(this, "RelaAcctUpd.do",
                requestParams, new ChangeAccountResultCallback(this)).withDefaultLoading().execute();
    }

    /**
     * Both fields are trimmed. An empty account number shows its toast and skips the other checks,
     * and the && means the SMS code is checked only after the phone passes, so each click shows at
     * most one error.
     */
    private boolean validateInput() {
        boolean flag = false;
        accountNumber = accountNumEdit.getText().toString().trim();
        phoneNumber = phoneEdit.getText().toString().trim();
        if (CommonUtil.isEmpty(accountNumber)) {
            CommonUtil.showToast(this, getResources().getString(R.string.account_null_error));
        } else if (InputValidator.checkPhone(this, phoneEdit)
                && InputValidator.checkSmsCode(this, codeEdit)) {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null guard lets onDestroy run even if the views were never bound.
        if (passwordEdit != null) {
            passwordEdit.onDestroy();
        }
    }
}
