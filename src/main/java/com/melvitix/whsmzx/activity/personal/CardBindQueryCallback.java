/*
 * Sends the user to a card-binding screen after a bind query answers. A missing or empty List
 * opens MyCardBindActivity. A non-empty one opens MyCardBindFirstLoginActivity and passes the
 * whole reply along as a string. A failed reply opens nothing.
 */
package com.melvitix.whsmzx.activity.personal;

import android.os.Bundle;

import com.melvitix.whsmzx.activity.my_card.MyCardBindActivity;
import com.melvitix.whsmzx.activity.my_card.MyCardBindFirstLoginActivity;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.ActivityNavigator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询结果中有卡列表时进入首次登录绑卡页，否则进入绑卡页
 *
 * @类名 CardBindQueryCallback
 */
class CardBindQueryCallback implements ResponseCallback {
    final MyWalletActivity activity;

    CardBindQueryCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        JSONArray cardJsonArr = JsonUtil.getJSONArray(jsonObject,
            "List");
        // Null and zero length are treated alike, so a reply without the List key also goes to the
        // plain bind page.
        if (cardJsonArr == null || cardJsonArr.length() == 0) {
            ActivityNavigator.openActivity(activity,
                MyCardBindActivity.class);
        } else {
            Bundle bundle = new Bundle();
            // The entire reply is serialized under "jsonObject", so the next screen gets every
            // field and not just the list.
            bundle.putString("jsonObject", jsonObject.toString());
            ActivityNavigator.openActivityWithBundle(activity,
                MyCardBindFirstLoginActivity.class, bundle);
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
    }
}
