/*
 * Sets the finance screen's title to the text captured at construction, when the runnable is run.
 */
package com.melvitix.whsmzx.fragment;

class SetTextRunnable implements Runnable {

	final FinanceFragment.MyJavaScriptInterface holder;
	private final String text;

	SetTextRunnable(FinanceFragment.MyJavaScriptInterface holder, String text) {
		this.holder = holder;
		this.text = text;
	}

	@Override
	public void run() {
		holder.fragment.titleView.setText(text);
	}
}
