/*
 * Confirm screen for a transfer out. It reads the amount, payee card number, bank name and card
 * index from the intent extras, shows them masked and formatted, and requests a token handled by
 * FundTransferOutTokenCallback. ConfirmClickListener handles the confirm button. submitWithdraw
 * posts Withdraw.do from the session account to the chosen card, with the encrypted transaction
 * password and TransferOutCallback as the handler.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.os.Bundle;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;
import com.melvitix.whsmzx.http.ApiRequests;

import org.json.JSONObject;

public class FundTransferOutConfirmActivity extends BaseActivity {

    private TextView cardNumberText;
    private TextView nameText;
    private TextView amountWordsText;
    private PasswordEditText passwordEdit;
    private Bundle extras;

    private TextView amountText;
    /**
     * Sent as _tokenName by submitWithdraw. Nothing in this class assigns it; it is only read
     * there.
     */
    protected String token;
    String accountNo;
    String amount;
    int index;
    private String bankName;

    @Override
    protected void setCurrentView() {
        this.setContentView(R.layout.activity_fund_transfer_out_confirm);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.fund_transfer_out_title);
        ActivityManager.getInstance().pushActivity(FundTransferOutConfirmActivity.this);
        initViews();
        loadData();
    }

    private void initViews() {
        cardNumberText = (TextView) findViewById(R.id.tv_paycardnumber);
        nameText = (TextView) findViewById(R.id.tv_name);
        amountText = (TextView) findViewById(R.id.tv_transferoutamount);

        amountWordsText = (TextView) findViewById(R.id.tv_amountinwords);
        passwordEdit = (PasswordEditText) findViewById(R.id.et_pwd);
        findViewById(R.id.btn_next).setOnClickListener(new ConfirmClickListener(this));
    }

    private void loadData() {
        extras = getIntent().getExtras();
        // The keys match the bundle built in FundTransferOutActivity.goToConfirm. "index" is the
        // position of the payee card among the bound cards.
        amount = CommonUtil.getBundleString(extras, "amount", "");
        accountNo = CommonUtil.getBundleString(extras, "AccNo", "");
        bankName = CommonUtil.getBundleString(extras, "BankName", "");
        // Parses the index string, with "0" as the default. A non-numeric value would throw
        // NumberFormatException.
        index = Integer.parseInt(CommonUtil.getBundleString(extras, "index", "0"));
        cardNumberText.setText(CommonUtil.maskCardNumber(accountNo));
        amountText.setText(AmountFormatter.format(amount));
        nameText.setText(bankName);
        amountWordsText.setText(AmountFormatter.toWords(amount));
        //提交前先获取_TokenName
        ApiRequests.getToken(this, new FundTransferOutTokenCallback(this));
    }

    protected boolean validatePassword() {
        return InputValidator.checkPassword(this, passwordEdit);
    }

    /**
     * key is used to encrypt the password field's content before it is sent.
     */
    protected void submitWithdraw(String key) {
        JSONObject jsonObject = new JSONObject();
        JsonUtil.put(jsonObject, "PayerAcNo", SessionManager.getCache().getAccount(this).getAccountNo());
        JsonUtil.put(jsonObject, "PayeeAcNo", accountNo);       // 收款账户
        JsonUtil.put(jsonObject, "Amount", amount);             // 金额
        JsonUtil.put(jsonObject, "_tokenName", token);
        JsonUtil.put(jsonObject, "TrsPassword", // 交易密码
            (CommonUtil.encryptPassword(passwordEdit, key)));
        passwordEdit.clear();
        new NetworkRequestTask(this, "Withdraw.do", jsonObject, 1,
            new TransferOutCallback(this)).withDefaultLoading().execute();
    }

    @Override
    protected void onDestroy() {
        // passwordEdit is null if the activity is destroyed before initViews ran. Otherwise its
        // own onDestroy is called before the superclass's.
        if (passwordEdit != null) {
            passwordEdit.onDestroy();
        }
        super.onDestroy();
    }
}
