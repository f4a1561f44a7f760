/*
 * Cancelling the dialog sets updateFlag back to "0", so registerAccount keeps the original IdNo
 * and UserName.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.view.View;

class IdNameCancelListener implements View.OnClickListener {

	final BindCardActivity activity;
	
	IdNameCancelListener(BindCardActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onClick(View v) {
		activity.updateFlag = "0";
		activity.idNameDialog.dismiss();
	}

}
