/*
 * Handles the server response on the trade-password screen. On success it saves the parsed last
 * account to the session cache and stores NoAcctStatus "0". It then opens the bind result screen
 * with the extras plus the caller class name. On failure it only requests a new token through
 * TrdPwdFailedTokenCallback.
 */
package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.data.UserSession;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

class TrdPwdBindSuccessCallback implements ResponseCallback {

    /** 关联Activity实例 */
    final BindCardTrdPwdActivity activity;

    TrdPwdBindSuccessCallback(BindCardTrdPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject respJson) {
        SessionManager.getCache().setAccount(activity, UserSession.parseLastAccount(respJson));

        PrefUtil.putString(activity, "NoAcctStatus", "0");
        activity.extras.putString("classname", activity.callerClassName);
        ActivityNavigator.openActivityWithBundle(activity,
                BindCardResultActivity.class, activity.extras);
        // Finishing right after starting the result screen removes this screen from the back
        // stack, so Back does not return to it.
        activity.finish();
    }

    @Override
    public void onFailure(String errorId, String msg) {
        // Every failure fetches a new token; nothing is shown to the user here.
        ApiRequests.getToken(activity, new TrdPwdFailedTokenCallback(this));
    }

}
