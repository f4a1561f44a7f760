/*
 * Bridges the download dialog callbacks for DownloadClickListener: a confirmed download finishes
 * the owner's activity, while a cancel does nothing.
 */
package com.melvitix.whsmzx.nfc;

class DownloadCallbackAdapter implements com.melvitix.whsmzx.util.dialog.DialogListener {
	final DownloadClickListener owner;

	DownloadCallbackAdapter(DownloadClickListener c) {
		owner = c;
	}

	@Override
	public void onConfirm() {
		owner.activity.finish();
	}

	@Override
	public void onCancel() {}
}
