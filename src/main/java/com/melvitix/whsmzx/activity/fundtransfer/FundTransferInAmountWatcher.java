/*
 * Keeps FundTransferInActivity's amount-in-words label in step with the amount field, converting
 * the full text after every edit; the two earlier hooks do nothing.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvitix.whsmzx.util.AmountFormatter;

class FundTransferInAmountWatcher implements TextWatcher {
    final FundTransferInActivity activity;

    FundTransferInAmountWatcher(FundTransferInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.amountWordsText.setText(AmountFormatter.toWords(s.toString()));
    }
}
