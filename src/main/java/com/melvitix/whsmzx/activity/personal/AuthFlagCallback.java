/*
 * Handles the reply to the wallet's card-unbind precheck. If AuthFlag is "NO", MyWalletActivity's
 * change dialog opens; otherwise a toast says a card can be unbound only when every product is
 * terminated and the e-account balance is 0.
 */
package com.melvitix.whsmzx.activity.personal;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class AuthFlagCallback implements ResponseCallback {
    final MyWalletActivity activity;

    AuthFlagCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        String result = JsonUtil.getString(jsonObject,
            "AuthFlag");
        // Only the exact string "NO" opens the dialog, and equals is called on the literal so a
        // missing value is safe here. Any other value, null included, gives the toast.
        if ("NO".equals(result)) {
            activity.showChangeDialog();
        } else {
            CommonUtil.showToast(activity,
                "产品全部解约且电子账户余额为0方可解绑银行卡");
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
    }
}
