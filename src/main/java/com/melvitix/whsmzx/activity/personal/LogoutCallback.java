package com.melvitix.whsmzx.activity.personal;

import android.content.Intent;

import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class LogoutCallback implements ResponseCallback {
    final PersonInfoActivity activity;

    LogoutCallback(PersonInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Success and failure run the same steps, so the user is logged out locally even when the
     * request fails. A "com.melvitix.whsmzx.login" broadcast carries loginstatus 1, then MainActivity
     * opens with "from" set and this screen finishes.
     */
    @Override
    public void onSuccess(JSONObject jsonObject) {
        Intent intent = new Intent();
        intent.putExtra("loginstatus", 1);
        intent.setAction("com.melvitix.whsmzx.login");
        activity.sendBroadcast(intent);
        Intent homeIntent = new Intent(activity, MainActivity.class);
        homeIntent.putExtra("from", PersonInfoActivity.class.getSimpleName());
        activity.startActivity(homeIntent);
        activity.finish();
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        Intent intent = new Intent();
        intent.putExtra("loginstatus", 1);
        intent.setAction("com.melvitix.whsmzx.login");
        activity.sendBroadcast(intent);
        Intent homeIntent = new Intent(activity, MainActivity.class);
        homeIntent.putExtra("from", PersonInfoActivity.class.getSimpleName());
        activity.startActivity(homeIntent);
        activity.finish();
    }
}
