/*
 * Handles the bind response on the first-login bind screen. On success it saves the parsed bound
 * cards to the session cache and stores BindStatus "0". It then opens the trade-password screen
 * with the activity's extras and finishes. On failure it only fetches a fresh token through
 * FirstLoginFailedTokenCallback.
 */
package com.melvitix.whsmzx.activity.bindcard;

import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.data.UserSession;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

class FirstLoginBindSuccessCallback implements ResponseCallback {

    /** 关联Activity实例 */
    final BindCardFirstLoginActivity activity;

    FirstLoginBindSuccessCallback(BindCardFirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject respJson) {
        SessionManager.getCache().setBindCards(activity, UserSession.parseBindCards(respJson));
        PrefUtil.putString(activity, "BindStatus", "0");

        // The from value here is always the login activity's class name, whereas the regular bind
        // callback passes the activity's own fromPage.
        activity.extras.putString("from", LoginActivity.class.getName());
        activity.extras.putString("classname", activity.callerClassName);
        activity.extras.putString("json", activity.requestJson.toString());
        ActivityNavigator.openActivityWithBundle(activity,
                BindCardTrdPwdActivity.class, activity.extras);
        activity.finish();
    }

    @Override
    public void onFailure(String errorId, String msg) {
        // Every failure fetches a new token; this callback shows no error message.
        ApiRequests.getToken(activity, new FirstLoginFailedTokenCallback(this));
    }

}
