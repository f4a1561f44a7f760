/*
 * Starts an ID lookup while the ID field is edited, but only for a complete ID that differs from
 * the session's.
 */
package com.melvitix.whsmzx.activity.bindcard;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.InputValidator;

class IdNumberWatcher implements TextWatcher {

	final BindCardActivity activity;

	IdNumberWatcher(BindCardActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 输入满18位且与当前证件号不同时查询证件信息
		if (s.toString().length() == 18
				&& InputValidator.checkIdNo(activity,
						activity.idEdit)
				&& !s.toString().equals(
						SessionManager.getCache().getLoginName())) {
			activity.queryIdInfo(s.toString());
		}
	}

}
