/*
 * Handles clicks on a row's read button. It posts a what-1002 message carrying the row position to
 * the adapter's handler, which then calls toggleMark for that row.
 */
package com.melvitix.whsmzx.push.rely;

import android.os.Message;
import android.view.View;

class ItemReadListener implements View.OnClickListener {

	final PushMessageAdapter adapter;
	private final int position;

	ItemReadListener(PushMessageAdapter adapter, int position) {
		this.adapter=adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = Message.obtain();
		msg.arg1 = position;
		msg.what = 1002;
		adapter.handler.sendMessage(msg);
	}
}
