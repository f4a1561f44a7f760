/*
 * Runs the shared post-login steps in a fixed order: save the user data, register the push token,
 * broadcast the login, then route. bindflag is tested before openflag, so when both are "1" only
 * the bind check runs. When neither is "1" the target class opens directly.
 */
package com.melvitix.whsmzx.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.data.UserSession;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONObject;

/**
 * 登录成功（密码登录或手势登录，nlogin.do）后的共同处理：保存用户信息、登记推送、广播登录状态，
 * 再按 extras 继续打开 classname 指定的页面，并关闭登录页/手势页。
 */
public class LoginResultHandler {

    public static void handle(JSONObject result, Activity activity, Bundle extras) {
        // 用户信息存入偏好设置和会话缓存（SessionManager 置为已登录）
        UserSession.saveUserInfo(activity, result);
        ApiRequests.savePushToken(result, activity);

        // 通知首页：已登录
        Intent intent = new Intent();
        intent.setAction("com.melvitix.whsmzx.login");
        intent.putExtra("loginstatus", 0);
        activity.sendBroadcast(intent);

        // Null extras become an empty Bundle, so the lookups below fall back to their defaults:
        // MainActivity as the target and neither flag set.
        if (extras == null) {
            extras = new Bundle();
        }
        String className = CommonUtil.getBundleString(extras, "classname", MainActivity.class.getName());
        if ("1".equals(CommonUtil.getBundleString(extras, "bindflag", ""))) {
            // 需要已绑卡的页面：先检查绑卡状态（ActivityNavigator 和 BindStatusCallback 会关闭本页）
            ActivityNavigator.openBindCheckedActivityByNameWithBundle(activity, className, extras);
        } else if ("1".equals(CommonUtil.getBundleString(extras, "openflag", ""))) {
            // 需要已开户的页面：先检查开户状态
            ActivityNavigator.openNoAcctActivityByNameWithBundle(activity, className, extras);
        } else {
            Intent target = new Intent();
            target.putExtras(extras);
            target.setClassName(activity, className);
            // With CLEAR_TOP, if the target is already in the task, the activities above it are
            // removed and the target is brought forward, so the login screen is not left under it.
            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(target);
            activity.finish();
        }
    }
}
