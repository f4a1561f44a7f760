package com.melvitix.whsmzx.web;

import android.os.Handler;
import android.os.Message;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;

import org.json.JSONObject;

class PermissionHandler extends Handler {
    final NewWebViewActivity activity;

    PermissionHandler(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // Message 2 asks the server for permission status, but only while started is set. A
            // successful response posts message 2 again after two minutes, so the checks repeat.
            case 2:
                if (this.activity.started)
                {
                    JSONObject req = new JSONObject();
                    JsonUtil.put(req, "Permission", "Permission");
                    new NetworkRequestTask(activity,
                            "CheckUserPermission.do", req, new PermissionCallback(this)).execute();
                }
                break;
            default:
                break;
        }
    }
}
