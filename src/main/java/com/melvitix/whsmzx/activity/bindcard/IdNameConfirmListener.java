/*
 * Confirms the name-and-ID dialog, which closes only when the name is not empty and the ID passes
 * checkIdNo. updateFlag becomes "1" only when the trimmed input differs from the session's
 * getToken() or getLoginName() value.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.view.View;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.InputValidator;

class IdNameConfirmListener implements View.OnClickListener {

	final BindCardActivity activity;
	
	IdNameConfirmListener(BindCardActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onClick(View v) {
		// Stored on the activity before validation, so they hold the latest input even when the
		// dialog stays open.
		activity.inputName = activity.nameEdit.getText().toString()
				.trim();
		activity.inputId = activity.idEdit.getText().toString().trim();
		if (CommonUtil.isEmpty(activity.inputName)) {
			CommonUtil.showToast(activity,
					R.string.register_name_verify_null);
			activity.nameEdit.requestFocus();
		} else if (InputValidator.checkIdNo(activity,
				activity.idEdit)) {
			if (SessionManager.getCache().getToken()
					.equals(activity.inputName)
					&& SessionManager.getCache().getLoginName()
							.equals(activity.inputId)) {
				// Unchanged input closes the dialog and leaves updateFlag at the "0" set when it
				// opened.
				activity.idNameDialog.dismiss();
			} else {
				// 姓名或证件号有改动，需更新客户信息
				activity.updateFlag = "1";
				activity.idNameDialog.dismiss();
			}
		}
	}

}
