/*
 * Input screen for moving money out of the user's account to a bound bank card. On creation it
 * clears the ActivityManager list, pushes itself, wires the views and fills the card picker from
 * the session's bound cards, with the first card as the default. It also shows the masked account
 * number and queries EAcctInfoQry.do, with BalanceCallback as the handler. AccountSelectListener
 * handles the card dialog's confirm and TransferOutClickListener handles the next button.
 * validateInput checks the amount against balance, and goToConfirm passes the selected card and
 * its index to the confirm screen.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.BindCardInfo;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;

import java.util.List;

import org.json.JSONObject;

public class FundTransferOutActivity extends BaseActivity implements View.OnClickListener {

    private TextView cardNumberText;
    /**
     * Bound cards from the session cache; cardNumbers holds their masked numbers at matching
     * indices.
     */
    List<BindCardInfo> cards;
    private TextView accountText;
    /**
     * Index into cards of the chosen payee card. It is 0 by default and is sent to the confirm
     * screen as a string.
     */
    protected int selectedIndex;

    private String[] cardNumbers;
    TextView nameText;

    private ScrollSelectDialog cardDialog;
    private LinearLayout cardLayout;
    TextView amountWordsText;

    private EditText amountEdit;
    /**
     * Balance string that validateInput compares with the entered amount. Nothing in this class
     * assigns it, so it stays null until it is set from outside.
     */
    String balance;

    TextView balanceText;
    /**
     * Trimmed amount saved by validateInput and read by goToConfirm, so validation must run first.
     */
    private String amount;

    @Override
    protected void setCurrentView() {
        this.setContentView(R.layout.activity_fund_transfer_out);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.fund_transfer_out_title);
        ActivityManager.getInstance().clear();
        ActivityManager.getInstance().pushActivity(FundTransferOutActivity.this);
        initViews();
        loadCards();
    }

    private void initViews() {
        cardNumberText = (TextView) findViewById(R.id.tv_paycardnumber);
        nameText = (TextView) findViewById(R.id.tv_name);
        amountWordsText = (TextView) findViewById(R.id.tv_amountinwords);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        accountText = (TextView) findViewById(R.id.account_tv);
        cardLayout = (LinearLayout) findViewById(R.id.card_ll);
        cardLayout.setOnClickListener(this);

        amountEdit = (EditText) findViewById(R.id.et_transferoutamount);
        amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        findViewById(R.id.btn_next).setOnClickListener(new TransferOutClickListener(this));
    }

    private void loadCards() {
        // 银行卡
        cards = SessionManager.getCache().getBindCards(this);
        cardNumbers = new String[cards.size()];
        // 设置账号信息
        accountText.setText(CommonUtil.maskCardNumber(SessionManager.getCache().getAccount(this).getAccountNo()));
        for (int i = 0; i < cards.size(); i++) {
            cardNumbers[i] = CommonUtil.maskCardNumber(cards.get(i).getAccountNo());
        }
        // Without bound cards, the number and name labels keep their layout text.
        if (cardNumbers.length != 0) {
            cardNumberText.setText(cardNumbers[0]);
            nameText.setText(cards.get(0).getBankName());
        }

        loadAccountInfo();
    }

    private void loadAccountInfo() {
        // Sends an empty JSON body; handling of the reply is left to BalanceCallback.
        new NetworkRequestTask(this, "EAcctInfoQry.do", new JSONObject(), 1,
            new BalanceCallback(this)).withDefaultLoading().execute();
    }

    /**
     * Stores the trimmed amount in the amount field. Fails on empty input or when
     * isLessThan(balance, amount) is true, and focuses the field either way.
     */
    protected boolean validateInput() {
        boolean result = false;
        amount = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            CommonUtil.showToast(this,
                getString(R.string.fund_transfer_out_transferin_amount_verify_null));
            amountEdit.requestFocus();
            amountEdit.setSelected(true);
        } else if (CommonUtil.isLessThan(balance, amount)) {
            CommonUtil.showToast(this,
                CommonUtil.getResString(this, R.string.fund_transfer_out_transferin_amount_verify_error));
            amountEdit.requestFocus();
            amountEdit.setSelected(true);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The amount is passed as trimmed by validateInput. The index travels as a string, so
     * selectedIndex 2 becomes "2".
     */
    protected void goToConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("AccNo", cards.get(selectedIndex).getAccountNo());
        bundle.putString("BankName", cards.get(selectedIndex).getBankName());
        bundle.putString("index", selectedIndex + "");
        ActivityNavigator.openActivityWithBundle(FundTransferOutActivity.this, FundTransferOutConfirmActivity.class,
            bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_ll: // 收款账户
                // Nothing opens when there are no bound cards.
                if( !CommonUtil.isEmpty(cards)){
                    // Built once with the masked numbers and the number label, then reused on
                    // later taps. The confirm listener is replaced each time, and the dialog opens
                    // at the current selectedIndex.
                    if (cardDialog == null) {
                        cardDialog = new ScrollSelectDialog(this, cardNumbers, cardNumberText);
                    }
                    cardDialog.setOnSelectDialogConfirm(new AccountSelectListener(this));
                    cardDialog.showSelected(selectedIndex);
                }

                break;
            default:
                break;
        }
    }
}
