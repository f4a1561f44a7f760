/*
 * Lets the user bind one of the accounts passed in through the intent extras. initData parses the
 * "jsonObject" extra into index-aligned masked and raw account lists, then requests a token that
 * MyCardBindFirstLoginTokenCallback stores in tokenName. Pressing next validates the password and
 * calls ApiRequests.getServerTime. MyCardBindFirstLoginSubmitCallback hands the result to
 * submitBind, which encrypts the password with it and posts RelaAcctCzAdd.do. selectedIndex is
 * shared with the select listener and the success callback, and it picks the same account in both
 * lists.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.personal.MyWalletActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCardBindFirstLoginActivity extends BaseActivity implements View.OnClickListener {
    private PasswordEditText passwordEdit;

    private Bundle extras;
    /**
     * Read from the "classname" extra and defaulting to MyWalletActivity's name. It is passed on
     * to the result page and to MyCardBindActivity.
     */
    String className;
    private TextView accountView;
    /**
     * Created on the first tap of the account row and reused on later taps.
     */
    private ScrollSelectDialog accountDialog;

    /**
     * The display form of each account. It stays index-aligned with accountNumbers, so one
     * selectedIndex addresses both lists.
     */
    private ArrayList<String> maskedAccounts;
    /** 绑卡时需要的账号参数 */
    ArrayList<String> accountNumbers;
    /** 绑卡时需要的银行Id参数 */
    private String payeeBankId;
    /** 绑定时需要银行Name参数 */
    private String payeeBankName;

    /** 请求网路数据时需要的参数 */
    private JSONObject requestParams;
    /** 网络请求时获得的token */
    String tokenName;

    /** 被选中的账号索引 */
    int selectedIndex = 0;

    /**
     * initViews must run first, because initData writes the first account into accountView.
     */
    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_mycard_bind_firstlogin);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.bindcard_title);

        initViews();
        initData();
    }

    protected void initViews() {
        accountView = (TextView) findViewById(R.id.account_tv);
        passwordEdit = (PasswordEditText) findViewById(R.id.et_pwd);

        findViewById(R.id.account_ll).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_bind_other).setOnClickListener(this);
    }

    protected void initData() {
        extras = getIntent().getExtras();
        className = CommonUtil.getBundleString(extras, "classname", MyWalletActivity.class.getName());

        accountNumbers = new ArrayList<String>();
        maskedAccounts = new ArrayList<String>();

        try {
            // Expected shape: PayeeBankName, PayeeBankId and a "List" array whose entries each
            // carry "AcNo".
            JSONObject jsonObject = new JSONObject(CommonUtil.getBundleString(extras, "jsonObject", ""));
            JSONArray accts = JsonUtil.getJSONArray(jsonObject, "List");

            payeeBankName = JsonUtil.getString(jsonObject, "PayeeBankName");
            payeeBankId = JsonUtil.getString(jsonObject, "PayeeBankId");
            // Each array element adds one entry to both lists in the same order. For example, the
            // third element fills index 2 of each list.
            for (int i = 0; i < accts.length(); i++) {
                jsonObject = accts.getJSONObject(i);
                String accountNo = JsonUtil.getString(jsonObject, "AcNo");
                maskedAccounts.add(CommonUtil.maskCardNumber(accountNo));
                accountNumbers.add(accountNo);
            }
        } catch (JSONException e) {
            // A parse error ends the loop, and accounts read before it stay in the lists.
            e.printStackTrace();
        }

        // Shows the first account, because selectedIndex starts at 0.
        accountView.setText(maskedAccounts.get(selectedIndex));
        // The token arrives asynchronously, and submitBind sends whatever tokenName holds when it
        // runs.
        ApiRequests.getToken(this, new MyCardBindFirstLoginTokenCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Only a password that passes validation starts the server-time request; otherwise
                // nothing is sent.
                if (InputValidator.checkPassword(this, passwordEdit)) {
                    requestServerTime();
                }
                break;
            case R.id.account_ll:
                if (!CommonUtil.isEmpty(maskedAccounts)) {
                    if (accountDialog == null) {
                        // Built once from maskedAccounts and accountView; later taps reuse this
                        // instance.
                        accountDialog = new ScrollSelectDialog(this, maskedAccounts, accountView);
                    }
                    // A new listener is attached on each open, and it writes the confirmed
                    // position back to selectedIndex.
                    accountDialog.setOnSelectDialogConfirm(new MyCardBindFirstLoginSelectListener(this));
                    accountDialog.showSelected(selectedIndex);
                }
                break;
            case R.id.btn_bind_other:
                // Only className is forwarded; MyCardBindActivity gets no account data from this
                // screen.
                Bundle bundle = new Bundle();
                bundle.putString("classname", className);
                ActivityNavigator.openActivityWithBundle(this, MyCardBindActivity.class, bundle);
                break;
                
            default:
                break;
        }
    }

    /** 请求密码加密所需参数后提交绑卡 */
    protected void requestServerTime() {
        ApiRequests.getServerTime(this, new MyCardBindFirstLoginSubmitCallback(this));
    }

    /** 绑卡 */
    protected void submitBind(String serverTime) {
        // A fresh object is built on each submit, so fields from an earlier attempt never carry
        // over.
        requestParams = new JSONObject();
        JsonUtil.put(requestParams, "IdNo", SessionManager.getCache().getLoginName());
        JsonUtil.put(requestParams, "UserName", PrefUtil.getString(this, "username", ""));
        // The password is encrypted with the string that getServerTime delivered.
        JsonUtil.put(requestParams, "TrsPassword", CommonUtil.encryptPassword(passwordEdit, serverTime));
        JsonUtil.put(requestParams, "BankInner", "1");
        // Sends the raw number for the chosen index; maskedAccounts is used only for display.
        JsonUtil.put(requestParams, "AcNo", accountNumbers.get(selectedIndex));
        JsonUtil.put(requestParams, "PayeeBankId", payeeBankId);
        JsonUtil.put(requestParams, "PayeeBankName", payeeBankName);
        // This holds the token from initData's request or, after a failed bind, the token that
        // MyCardBindFirstLoginFailedTokenCallback fetched.
        JsonUtil.put(requestParams, "_tokenName", tokenName);

        // Cleared once the parameters are built and before the request goes out, so the typed
        // password does not stay in the field whatever the outcome.
        passwordEdit.clear();
        // MyCardBindFirstLoginSuccessCallback handles both the success page and the token refresh
        // after a failure.
        new NetworkRequestTask(this,
            "RelaAcctCzAdd.do",
            requestParams,
            new MyCardBindFirstLoginSuccessCallback(this)).withDefaultLoading().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // passwordEdit is still null if the activity is destroyed before initViews has assigned
        // it.
        if (passwordEdit != null) {
            passwordEdit.onDestroy();
        }
    }

}
