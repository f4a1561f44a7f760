/*
 * Handles clicks on a row's delete button. It closes the swiped row and starts its dismissal, then
 * posts a what-1001 message so that markAsRead runs. The data row is removed only after that
 * request succeeds.
 */
package com.melvitix.whsmzx.push.rely;

import android.os.Message;
import android.view.View;

class ItemDeleteListener implements View.OnClickListener {
	final PushMessageAdapter adapter;
	private final int position;
	ItemDeleteListener(PushMessageAdapter adapter, int position) {
		this.adapter=adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listView.closeAnimate(position);
		adapter.listView.dismiss(position);
		
		Message msg = Message.obtain();
		msg.arg1 = position;
		msg.what = 1001;
		adapter.handler.sendMessage(msg);
	}
}
