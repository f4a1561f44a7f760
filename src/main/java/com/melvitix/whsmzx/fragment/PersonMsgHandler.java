/*
 * Dispatches message-list actions: code 1001 marks the item at msg.arg1 read and 1002 marks it
 * unread; any other code is ignored.
 */
package com.melvitix.whsmzx.fragment;

import android.os.Handler;
import android.os.Message;

class PersonMsgHandler extends Handler {

    final PersonMsgFragment fragment;

    PersonMsgHandler(PersonMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                fragment.markRead(msg.arg1);
                break;
            case 1002:
                fragment.markUnread(msg.arg1);
                break;
            default:
                break;
        }
    }
}
