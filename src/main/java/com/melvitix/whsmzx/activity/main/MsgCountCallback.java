/*
 * Turns the QueryMessageNum.do reply into the unread-count badge text that MainActivity pushes to
 * its four pages.
 */
package com.melvitix.whsmzx.activity.main;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

class MsgCountCallback implements ResponseCallback {
    final MainActivity activity;

    MsgCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonOut) {
        String msgNum = JsonUtil.getString(jsonOut, "MsgNum");
        // Empty and "0" both clear the badge: "3" shows as "3", while "0" becomes "".
        if (!CommonUtil.isEmpty(msgNum) && !"0".equals(msgNum)) {
            activity.updateFragments(msgNum);
        } else {
            activity.updateFragments("");
        }
    }

    @Override
    public void onFailure(String resCode, String resMsg) {
        // A failed request also clears the badge instead of keeping an old count.
        activity.updateFragments("");
    }
}
