/*
 * Handles the unbind reply for MyWalletActivity. On success it shows a toast, removes the card at
 * selectedIndex from the session cache, sets the BindStatus preference to "1" and refreshes the
 * card list. On failure it fetches a new token name through RefreshTokenCallback.
 */
package com.melvitix.whsmzx.activity.personal;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PreferenceUtil;

import org.json.JSONObject;

/**
 * 处理解绑银行卡响应的回调类
 */
class UnbindCallback implements ResponseCallback {
    final MyWalletActivity activity;

    UnbindCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        CommonUtil.showToast(activity, R.string.bind_cancle_success);
        // selectedIndex was set by BindCardClickListener when the delete button was tapped.
        SessionManager.getCache().removeBindCard(activity, activity.selectedIndex);
        PreferenceUtil.putString(activity, "BindStatus", "1");
        activity.refreshCardList();
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        ApiRequests.getToken(activity, new RefreshTokenCallback(this));
    }
}
