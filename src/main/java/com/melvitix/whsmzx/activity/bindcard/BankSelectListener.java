/*
 * Records on the card-binding activity the bank chosen in the scroll dialog.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

import java.util.HashMap;

/**
 * 银行列表选择监听
 */
class BankSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {

    /** 关联Activity实例 */
    final BindCardActivity activity;

    BankSelectListener(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int index, String item, TextView textView) {
        activity.bankIndex = index;
        // Index 0 is the placeholder, so only the index is stored; index 3 reads bankList entry 2
        // and takes the payee bank name and id from it.
        if (index != 0) {
            HashMap<String, String> map = activity.bankList.get(index - 1);
            activity.payeeBankName = map.get("Name");
            activity.payeeBankId = map.get("Value");
        }
    }

}
