/*
 * Sets needQueryBank on the card-binding activity after every edit of the watched field; the
 * before and during hooks do nothing, so the flag is raised once per edit, after the text has
 * changed.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.text.Editable;
import android.text.TextWatcher;

class BindCardInputWatcher implements TextWatcher {

    /** 关联Activity实例 */
    final BindCardActivity activity;

    BindCardInputWatcher(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.needQueryBank = true;
    }

}
