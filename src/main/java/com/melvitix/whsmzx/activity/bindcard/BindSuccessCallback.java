package com.melvitix.whsmzx.activity.bindcard;

import android.content.Intent;

import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.data.UserSession;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

class BindSuccessCallback implements ResponseCallback {

    /** 关联Activity实例 */
    final BindCardActivity activity;

    BindSuccessCallback(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject respJson) {
        // Card data and BindStatus are saved before the next page opens.
        SessionManager.getCache().setBindCards(activity, UserSession.parseBindCards(respJson));
        PrefUtil.putString(activity, "BindStatus", "0");

        // The bundle is filled before openActivityWithBundle receives it.
        activity.extras.putString("json", activity.requestJson.toString());
        activity.extras.putString("from", activity.fromPage);
        activity.extras.putString("classname", activity.callerClassName);
        ActivityNavigator.openActivityWithBundle(activity,
                BindCardTrdPwdActivity.class, activity.extras);

        // Only when updateFlag is "1": the entered id and name go into the session and preferences,
        // and a login broadcast with status 0 is sent.
        if ("1".equals(activity.updateFlag)) {
            SessionManager.getCache().setLoginName(activity.inputId);
            SessionManager.getCache().setToken(activity.inputName);
            PrefUtil.putString(activity, "IdNo", activity.inputId);
            PrefUtil.putString(activity, "username", activity.inputName);
            Intent intent = new Intent();
            intent.putExtra("loginstatus", 0);
            intent.setAction("com.melvitix.whsmzx.login");
            activity.sendBroadcast(intent);
        }
        activity.finish();
    }

    @Override
    public void onFailure(String errorId, String msg) {
        // A new token is fetched on every failure. Only these three error ids also show a message,
        // and dismissing it reopens the id and name dialog.
        ApiRequests.getToken(activity, new BindFailedTokenCallback(this));
        if ("validate.idno.ilegal".equals(errorId)
                || "validation.acct.name.deffer".equals(errorId)
                || "validate.id.authent.failied".equals(errorId)) {
            AlertDialogUtil.showMessageWithCallback(activity, msg, new BindDismissListener(this));
        }
    }

}
