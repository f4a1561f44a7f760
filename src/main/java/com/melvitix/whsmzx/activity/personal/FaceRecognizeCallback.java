/*
 * After the server accepts the request, starts face recognition for OldMoneyApplyActivity. The
 * activity's idNo and cifName are passed as IdNo and ClientName, with "result" and "finish" as
 * arguments. A failed reply does nothing.
 */
package com.melvitix.whsmzx.activity.personal;

import android.os.Bundle;

import com.melvitix.whsmzx.activity.face.FaceUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class FaceRecognizeCallback implements ResponseCallback {
    final OldMoneyApplyActivity activity;

    FaceRecognizeCallback(OldMoneyApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        bundle.putString("IdNo",
            this.activity.idNo);
        bundle.putString("ClientName", this.activity.cifName);
        FaceUtil.FaceRecognize(activity, "result",
            "finish", bundle);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
    }
}
