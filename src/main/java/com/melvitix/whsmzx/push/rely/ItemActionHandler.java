/*
 * Routes row-button messages to YPushActivity with arg1 as the row position. A what of 1001 (from
 * ItemDeleteListener) calls markAsRead, 1002 (from ItemReadListener) calls toggleMark, and any
 * other code is ignored.
 */
package com.melvitix.whsmzx.push.rely;

import android.os.Handler;
import android.os.Message;

//我的消息列表项操作监听（列表项开启已读、删除功能）
class ItemActionHandler extends Handler{
	final YPushActivity activity;

	ItemActionHandler(YPushActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:// 删除功能
			activity.markAsRead(msg.arg1);
			break;
		case 1002:// 已读功能
			activity.toggleMark(msg.arg1);
			break;
		default:
			break;
		}
	}
}
