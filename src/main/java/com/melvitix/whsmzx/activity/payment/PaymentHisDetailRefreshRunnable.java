/*
 * When run, stops the refresh indicator of PaymentHisDetailActivity's historyList; it loads no
 * data.
 */
package com.melvitix.whsmzx.activity.payment;

class PaymentHisDetailRefreshRunnable implements Runnable {
	
	final PaymentHisDetailActivity activity;
	
	PaymentHisDetailRefreshRunnable(PaymentHisDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.historyList.onRefreshComplete();
	}

}
