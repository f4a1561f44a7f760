/*
 * Keeps the amount-in-words label on the transfer out screen in step with the amount being typed.
 */
package com.melvitix.whsmzx.activity.fundtransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvitix.whsmzx.util.AmountFormatter;

/**
 * 输入框文字变化监听器
 */
class AmountTextWatcher implements TextWatcher {

    final FundTransferOutActivity activity;

    AmountTextWatcher(FundTransferOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit and converts the whole current text, not just the changed part, so
        // the label matches the field after each change.
        activity.amountWordsText.setText(AmountFormatter.toWords(s.toString()));
    }
}
