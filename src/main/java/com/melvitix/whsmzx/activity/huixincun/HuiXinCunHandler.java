/*
 * Handler subclass that holds the keep-in list activity so queued messages can be handled against
 * it.
 */
package com.melvitix.whsmzx.activity.huixincun;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理
 */
class HuiXinCunHandler extends Handler {

    final HuiXinCunActivity activity;

    HuiXinCunHandler(HuiXinCunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
