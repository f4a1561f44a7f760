/*
 * Input screen for moving money in from a bound bank card. On creation it clears the
 * ActivityManager list, pushes itself, wires the views and fills the card picker from the
 * session's cached bound cards, showing the first card by default. The card row opens a scroll
 * dialog whose confirm callback updates selectedIndex and the bank name, and typing an amount
 * refreshes the amount-in-words text. The next button checks that the amount is non-empty, then
 * opens the confirm screen with the amount and the selected card's account number and bank name.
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
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;

import java.util.List;

public class FundTransferInActivity extends BaseActivity implements View.OnClickListener {

    private TextView cardNumberText;
    /**
     * Bound cards from the session cache; cardNumbers holds their masked numbers at the same
     * indices.
     */
    List<BindCardInfo> cards;

    private String[] cardNumbers;
    /**
     * Index into cards of the chosen card. It starts at 0, matching the default shown by
     * loadCards.
     */
    int selectedIndex;
    TextView nameText;

    TextView amountWordsText;
    private EditText amountEdit;
    private LinearLayout cardLayout;
    private ScrollSelectDialog cardDialog;

    @Override
    protected void setCurrentView() {
        this.setContentView(R.layout.activity_fund_transfer_in);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.fund_transfer_in_title);
        ActivityManager.getInstance().clear();
        ActivityManager.getInstance().pushActivity(FundTransferInActivity.this);
        initViews();
        loadCards();
    }

    private void initViews() {
        cardNumberText = (TextView) findViewById(R.id.tv_paycardnumber);
        nameText = (TextView) findViewById(R.id.tv_name);
        amountWordsText = (TextView) findViewById(R.id.tv_amountinwords);
        amountEdit = (EditText) findViewById(R.id.et_transferin_amount);
        cardLayout = (LinearLayout) findViewById(R.id.card_ll);
        cardLayout.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(new FundTransferInNextListener(this));
        amountEdit.addTextChangedListener(new FundTransferInAmountWatcher(this));
    }

    private void loadCards() {
        // 银行卡
        cards = SessionManager.getCache().getBindCards(this);
        cardNumbers = new String[cards.size()];
        // 设置默认账号信息
        for (int i = 0; i < cards.size(); i++) {
            cardNumbers[i] = CommonUtil.maskCardNumber(cards.get(i).getAccountNo());
        }
        // With no bound cards the labels keep their layout text, and the card row does not open
        // the dialog.
        if (cardNumbers.length != 0) {
            cardNumberText.setText(cardNumbers[0]);
            nameText.setText(cards.get(0).getBankName());
        }
    }

    protected boolean validateInput() {
        boolean result = true;
        if (TextUtils.isEmpty(amountEdit.getText().toString())) {
            CommonUtil.showToast(this, getString(R.string.fund_transfer_int_transferout_amount_verify_null));
            amountEdit.requestFocus();
            amountEdit.setSelected(true);
            result = false;
        }
        return result;
    }

    protected void goToConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("amount", amountEdit.getText().toString().trim());
        // Precondition: cards must hold an entry at selectedIndex.
        bundle.putString("AccNo", cards.get(selectedIndex).getAccountNo());
        bundle.putString("BankName", cards.get(selectedIndex).getBankName());
        ActivityNavigator.openActivityWithBundle(FundTransferInActivity.this, FundTransferInConfirmActivity.class,
            bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_ll:
                if( !CommonUtil.isEmpty(cards)){
                    // The dialog is built once with the masked numbers and the number label and is
                    // reused on later taps. The confirm listener is set again on each open, and
                    // the dialog opens at the current selectedIndex.
                    if (cardDialog == null) {
                        cardDialog = new ScrollSelectDialog(this, cardNumbers, cardNumberText);
                    }
                    cardDialog.setOnSelectDialogConfirm(new FundTransferInCardSelectListener(this));
                    cardDialog.showSelected(selectedIndex);
                }

                break;
            default:
                break;
        }
    }
}
