/*
 * Starts activities by class or by fully qualified class name, copying a Bundle into the Intent
 * extras. Gated variants sit on top of this. The guarded variants divert to pattern unlock or
 * login when no session exists. The bind-checked and no-account variants query account info for
 * the stored CifNo before choosing a screen, and the flag variants choose between those two routes
 * based on the session state. Every overload ends in openActivityByNameWithBundle, directly or
 * through BindStatusCallback, NoAcctStatusCallback or PatternFlagCallback. The gated paths write
 * the requested target under "classname" and a source class under "from" into the caller's bundle.
 */
package com.melvitix.whsmzx.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvitix.whsmzx.activity.login.LoginActivity;
import com.melvitix.whsmzx.activity.main.WebViewActivity;
import com.melvitix.whsmzx.activity.pattern.CreatePatternActivity;
import com.melvitix.whsmzx.activity.pattern.UnlockPatternActivity;
import com.melvitix.whsmzx.activity.result.ResultActivity;
import com.melvitix.whsmzx.activity.result.ResultHaveBottomActivity;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNavigator {

    /**
     * Resolves both string resource ids against the activity and then behaves like
     * openResultPageWithText.
     */
    public static void openResultPage(Activity ac, int titleStrId, int succStrId, String classNameCurAc, ArrayList<String> stringList) {
        openResultPageWithText(ac, ac.getString(titleStrId), ac.getString(succStrId), classNameCurAc, stringList);
    }

    /**
     * Stores the texts, the caller-supplied class name and the list under "title", "success",
     * "classname" and "string_list", then opens ResultActivity.
     */
    public static void openResultPageWithText(Activity ac, String title, String success, String classNameCurAc, ArrayList<String> stringList) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("success", success);
        bundle.putString("classname", classNameCurAc);
        bundle.putStringArrayList("string_list", stringList);
        openActivityWithBundle(ac, ResultActivity.class, bundle);
    }

    public static void openResultWithBottomPage(Activity ac, int titleStrId, int succStrId, String classNameCurAc, ArrayList<String> stringList) {
        openResultWithBottomPageWithText(ac, ac.getString(titleStrId), ac.getString(succStrId), classNameCurAc, stringList);
    }

    /**
     * Uses the same four bundle keys as openResultPageWithText but opens ResultHaveBottomActivity.
     */
    public static void openResultWithBottomPageWithText(Activity ac, String title, String success, String classNameCurAc, ArrayList<String> stringList) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("success", success);
        bundle.putString("classname", classNameCurAc);
        bundle.putStringArrayList("string_list", stringList);
        openActivityWithBundle(ac, ResultHaveBottomActivity.class, bundle);
    }

    public static void openActivity(Activity ac, Class cls) {
        openActivityWithBundle(ac, cls, new Bundle());
    }

    public static void openActivityByName(Activity ac, String acName) {
        openActivityByNameWithBundle(ac, acName, new Bundle());
    }

    public static void openActivityWithBundle(Activity ac, Class cls, Bundle bundle) {
        openActivityByNameWithBundle(ac, cls.getName(), bundle);
    }

    /**
     * setClassName takes the package from ac, so acName must name an activity class within this
     * app.
     */
    public static void openActivityByNameWithBundle(Activity ac, String acName, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClassName(ac, acName);
        // getInt returns 0 when "intentflag" is absent, so the clear-top flag is added only when a
        // caller stored exactly FLAG_ACTIVITY_CLEAR_TOP; any other stored value adds no flag.
        if (bundle.getInt("intentflag") == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        ac.startActivity(intent);
    }

    public static void openGuardedActivity(Activity ac, Class cls) {
        openGuardedActivityWithBundle(ac, cls, new Bundle());
    }

    public static void openGuardedActivityByName(Activity ac, String acName) {
        openGuardedActivityByNameWithBundle(ac, acName, new Bundle());
    }

    public static void openGuardedActivityWithBundle(Activity ac, Class cls, Bundle bundle) {
        openGuardedActivityByNameWithBundle(ac, cls.getName(), bundle);
    }

    /**
     * When logged out and the stored "patternFlag" is "0", preLogin runs and PatternFlagCallback
     * picks the unlock or login screen. An unset "patternFlag" defaults to "1" and goes straight
     * to LoginActivity. A logged-in session opens the target itself.
     */
    public static void openGuardedActivityByNameWithBundle(Activity ac, String classname, Bundle bundle) {
        // Both keys are written into the caller's bundle before any branch, so the login or unlock
        // screen receives the origin and the requested target.
        bundle.putString("from", ac.getClass().getName());
        bundle.putString("classname", classname);
        if (!SessionManager.isLoggedIn()) {
            if (PreferenceUtil.getString(ac, "patternFlag", "1").equals("0")) {
                ApiRequests.preLogin(ac, new PatternFlagCallback(ac, bundle));
            } else {
                openActivityWithBundle(ac, LoginActivity.class, bundle);
            }
        } else {
            openActivityByNameWithBundle(ac, classname, bundle);
        }
    }

    public static void openBindCheckedActivity(Activity ac, Class cls) {
        openBindCheckedActivityWithBundle(ac, cls, new Bundle());
    }

    public static void openBindCheckedActivityByName(Activity ac, String acName) {
        openBindCheckedActivityByNameWithBundle(ac, acName, new Bundle());
    }

    public static void openBindCheckedActivityWithBundle(Activity ac, Class cls, Bundle bundle) {
        openBindCheckedActivityByNameWithBundle(ac, cls.getName(), bundle);
    }

    /**
     * Only a stored "BindStatus" of "1" triggers the "queryCifAccInfo.do" request; any other
     * value, including unset, opens the target directly.
     */
    public static void openBindCheckedActivityByNameWithBundle(Activity ac, String acName, Bundle bundle) {
        if ("1".equals(PreferenceUtil.getString(ac, "BindStatus", ""))) {
            bundle.putString("classname", acName);
            // The no-account status is read now and captured by the callback, so the choice of
            // screen uses the value at call time rather than at response time.
            final String noAcctStatus = PreferenceUtil.getString(ac, "NoAcctStatus", "");
            // "from" is set to LoginActivity's name here, not to the calling activity.
            bundle.putString("from", LoginActivity.class.getName());
            JSONObject js = new JSONObject();
            try {
                js.put("CifNo", PreferenceUtil.getString(ac, "CifNo", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new NetworkRequestTask(ac, "queryCifAccInfo.do", js,
                    new BindStatusCallback(noAcctStatus, ac, bundle)).withDefaultLoading().execute();
        } else {
            openActivityByNameWithBundle(ac, acName, bundle);
            // Login and pattern screens are finished once the target is started, so they leave the
            // back stack.
            if ((ac instanceof LoginActivity) || (ac instanceof UnlockPatternActivity) || (ac instanceof CreatePatternActivity)) {
                ac.finish();
            }
        }
    }

    public static void openBindFlagActivity(Activity ac, Class cls) {
        openBindFlagActivityByName(ac, cls.getName());
    }

    public static void openBindFlagActivityByName(Activity ac, String acName) {
        openBindFlagActivityByNameWithBundle(ac, acName, new Bundle());
    }

    public static void openBindFlagActivityWithBundle(Activity ac, Class cls,
                                                      Bundle bundle) {
        openBindFlagActivityByNameWithBundle(ac, cls.getName(), bundle);
    }

    /**
     * Reads the SessionManager.loggedIn field directly. A logged-out call marks the bundle with
     * "bindflag" "1" and takes the guarded route instead of the bind check.
     */
    public static void openBindFlagActivityByNameWithBundle(Activity ac, String acName, Bundle bundle) {
        if (SessionManager.loggedIn) {
            openBindCheckedActivityByNameWithBundle(ac, acName, bundle);
        } else {
            bundle.putString("bindflag", "1");
            openGuardedActivityByNameWithBundle(ac, acName, bundle);
        }
    }

    public static void openWebPage(Activity ac, String title, String url) {
        Intent i = new Intent(ac, WebViewActivity.class);
        // Both extras pass through StringUtil.toSafeString before being stored.
        i.putExtra("title", StringUtil.toSafeString(title));
        i.putExtra("url", StringUtil.toSafeString(url));
        ac.startActivity(i);
    }

    public static void openNoAcctActivity(Activity ac, Class cls) {
        openNoAcctActivityWithBundle(ac, cls, new Bundle());
    }

    public static void openNoAcctActivityByName(Activity ac, String acName) {
        openNoAcctActivityByNameWithBundle(ac, acName, new Bundle());
    }

    public static void openNoAcctActivityWithBundle(Activity ac, Class cls,
                                                    Bundle bundle) {
        openNoAcctActivityByNameWithBundle(ac, cls.getName(), bundle);
    }

    /**
     * Mirrors the bind-checked flow, gated on a stored "NoAcctStatus" of "1" and answered by
     * NoAcctStatusCallback.
     */
    public static void openNoAcctActivityByNameWithBundle(Activity ac, String acName, Bundle bundle) {
        if ("1".equals(PreferenceUtil.getString(ac, "NoAcctStatus", ""))) {
            bundle.putString("classname", acName);
            bundle.putString("from", LoginActivity.class.getName());
            JSONObject js = new JSONObject();
            try {
                js.put("CifNo", PreferenceUtil.getString(ac, "CifNo", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new NetworkRequestTask(ac, "queryCifAccInfo.do", js,
                    new NoAcctStatusCallback(ac, bundle)).withDefaultLoading().execute();
        } else {
            openActivityByNameWithBundle(ac, acName, bundle);
            if ((ac instanceof LoginActivity) || (ac instanceof UnlockPatternActivity) || (ac instanceof CreatePatternActivity)) {
                ac.finish();
            }
        }
    }

    public static void openOpenFlagActivity(Activity ac, Class cls) {
        openOpenFlagActivityByName(ac, cls.getName());
    }

    public static void openOpenFlagActivityByName(Activity ac, String acName) {
        openOpenFlagActivityByNameWithBundle(ac, acName, new Bundle());
    }

    public static void openOpenFlagActivityWithBundle(Activity ac, Class cls,
                                                      Bundle bundle) {
        openOpenFlagActivityByNameWithBundle(ac, cls.getName(), bundle);
    }

    /**
     * Logged in goes through the no-account check; logged out tags "openflag" "1" and takes the
     * guarded route.
     */
    public static void openOpenFlagActivityByNameWithBundle(Activity ac, String acName, Bundle bundle) {
        if (SessionManager.loggedIn) {
            openNoAcctActivityByNameWithBundle(ac, acName, bundle);
        } else {
            bundle.putString("openflag", "1");
            openGuardedActivityByNameWithBundle(ac, acName, bundle);
        }
    }

}
