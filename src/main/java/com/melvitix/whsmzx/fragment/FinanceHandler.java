/*
 * Runs finance screen actions by message code: 0 opens the password dialog, 1 switches to the
 * personal tab, and 2 polls the permission check.
 */
package com.melvitix.whsmzx.fragment;

import android.os.Handler;
import android.os.Message;

import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;

import org.json.JSONObject;

class FinanceHandler extends Handler {

	final FinanceFragment fragment;

	FinanceHandler(FinanceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (fragment.passwordInput != null) {
				fragment.passwordInput.clear();
			}
			fragment.changeAccountDialog.show();
			// pendingText keeps msg.obj as the callback id that PasswordCallback answers once the
			// password is entered.
			fragment.pendingText = msg.obj.toString();
			break;
		case 1:
			((MainActivity) fragment.getHostActivity()).personalLayout
					.performClick();
			break;
		case 2:
			// Polling runs only while resumed; PermissionCallback posts message 2 again after a
			// success, so a pause or a failure ends the loop.
			if (fragment.resumed) {
				JSONObject param = new JSONObject();
				JsonUtil.put(param, "Permission", "Permission");
				new NetworkRequestTask(
						fragment.getHostActivity(), "CheckUserPermission.do",
						param, new PermissionCallback(this)).execute();
			}
			break;
		}
	}
}
