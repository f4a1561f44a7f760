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
        // arg1 is the message position. Code 1001 marks it read and 1002 marks it unread; other
        // codes are ignored.
        switch (msg.what) {
            case 1001:
                int msg1 = msg.arg1;
                fragment.markRead(msg1);
                break;
            case 1002:
                int msg2 = msg.arg1;
                fragment.markUnread(msg2);
                break;
            default:
                break;
        }
    }
}
