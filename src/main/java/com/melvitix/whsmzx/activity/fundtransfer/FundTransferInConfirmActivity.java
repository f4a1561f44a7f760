/*
 * Confirm screen for a transfer in. It reads the amount, account number and bank name from the
 * intent extras and shows them, with the card number masked and the amount both formatted and in
 * words. It also requests a token, which FundTransferInTokenCallback stores in token. The confirm
 * button posts PayTransfer.do with the bound card as payer and the session account as payee.
 * FundTransferInResultCallback then either opens the result page or fetches a fresh token.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.os.Bundle;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

public class FundTransferInConfirmActivity extends BaseActivity {

    private TextView cardNumberText;
    private TextView nameText;

    private TextView amountText;
    String amount;
    private Bundle extras;
    private TextView amountWordsText;

    /**
     * Written by the token callbacks after each getToken request; submitTransfer reads it at send
     * time.
     */
    protected String token;
    String accountNo;
    private String bankName;

    @Override
    protected void setCurrentView() {
        this.setContentView(R.layout.activity_fund_transfer_in_confirm);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.fund_transfer_in_title);
        ActivityManager.getInstance().pushActivity(FundTransferInConfirmActivity.this);
        initViews();
        loadData();
    }

    private void initViews() {
        cardNumberText = (TextView) findViewById(R.id.tv_paycardnumber);
        nameText = (TextView) findViewById(R.id.tv_name);
        amountText = (TextView) findViewById(R.id.tv_transferinamount);
        amountWordsText = (TextView) findViewById(R.id.tv_amountinwords);

        findViewById(R.id.btn_next).setOnClickListener(new FundTransferInConfirmClickListener(this));
    }

    private void loadData() {
        extras = getIntent().getExtras();
        // Each key is read with "" as the default. The keys match the bundle built in
        // FundTransferInActivity.goToConfirm.
        amount = CommonUtil.getBundleString(extras, "amount", "");
        accountNo = CommonUtil.getBundleString(extras, "AccNo", "");
        bankName = CommonUtil.getBundleString(extras, "BankName", "");
        cardNumberText.setText(CommonUtil.maskCardNumber(accountNo));
        amountText.setText(AmountFormatter.format(amount));
        amountWordsText.setText(AmountFormatter.toWords(amount));
        nameText.setText(bankName);
        //提交前先获取_TokenName
        ApiRequests.getToken(this, new FundTransferInTokenCallback(this));
    }

    protected void submitTransfer() {
        JSONObject jsonObject = new JSONObject();
        // The bound card pays and the logged-in account receives, which is the reverse of the
        // withdraw request.
        JsonUtil.put(jsonObject, "PayerAcNo", accountNo);       // 付款账户
        JsonUtil.put(jsonObject, "_tokenName", token);
        JsonUtil.put(jsonObject, "PayeeAcNo", SessionManager.getCache().getAccount(this).getAccountNo()); // 收款账户
        JsonUtil.put(jsonObject, "Amount", amount);     // 金额
        new NetworkRequestTask(this, "PayTransfer.do", jsonObject,
            new FundTransferInResultCallback(this)).withDefaultLoading().execute();
    }
}
