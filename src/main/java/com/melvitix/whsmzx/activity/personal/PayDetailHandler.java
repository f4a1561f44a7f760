/*
 * Hands a header view to PayDetailActivity. A message whose what is 1 carries the View in obj,
 * which goes to bindHeaderViews. Messages with any other code are ignored.
 */
package com.melvitix.whsmzx.activity.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PayDetailHandler extends Handler {
    final PayDetailActivity activity;

    PayDetailHandler(PayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.bindHeaderViews((View) msg.obj);
        }
    }
}
