package com.melvitix.whsmzx.activity.bindcard;

import android.view.View;

class TrdPwdClickListener implements View.OnClickListener {

    /** 关联Activity实例 */
    final BindCardTrdPwdActivity activity;

    TrdPwdClickListener(BindCardTrdPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // requestServerTime runs only when validateInput passes; otherwise nothing is sent.
        if (activity.validateInput()) {
            activity.requestServerTime();
        }
    }

}
