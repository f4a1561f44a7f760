/*
 * When the message dialog shown for a rejected id or name is dismissed, reopens the id and name
 * dialog on the activity reached through the bind callback it holds.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.content.DialogInterface;

/**
 * 对话框消失监听
 */
class BindDismissListener implements DialogInterface.OnDismissListener {

    /** 绑定成功回调对象 */
    final BindSuccessCallback bindSuccessCallback;

    BindDismissListener(BindSuccessCallback bindSuccessCallback) {
        this.bindSuccessCallback = bindSuccessCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        bindSuccessCallback.activity.showIdNameDialog();
    }

}
