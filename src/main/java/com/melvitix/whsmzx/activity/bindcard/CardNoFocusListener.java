/*
 * Uses focus changes on the card number field to decide when to look up its bank.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.view.View;

/**
 * 银行卡号焦点变化监听
 */
class CardNoFocusListener implements View.OnFocusChangeListener {

    /** 关联Activity实例 */
    final BindCardActivity activity;

    CardNoFocusListener(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.needQueryBank = true;
        } else {
            String str = activity.cardNumberEdit.getText().toString().trim();
            // On losing focus, a trimmed number of six or more characters triggers queryBankInfo
            // only while the flag is set; a shorter one keeps the flag set, so a later longer
            // entry still triggers a lookup.
            if (str.length() >= 6) {
                if (activity.needQueryBank) {
                    activity.queryBankInfo();
                }
            } else {
                activity.needQueryBank = true;
            }
        }
    }

}
