/*
 * Routes the app_flag from the launching intent to a companion app. For most flags it checks
 * whether a package is installed and downloads its APK if not. If it is installed, it either opens
 * the app's launcher activity or first requests sign data from the server and leaves the reply to
 * ComponentLaunchCallback. Flag 4 always requests sign data, with AccountInfoCallback. finish is
 * called here only for flag 0, missing extras, or after launchInstalledApp finds the package;
 * download and request paths leave the activity open.
 */
package com.melvitix.whsmzx.activity.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.nfc.Constants;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.download.ApkDownloader;

import org.json.JSONException;
import org.json.JSONObject;

public class ToOtherAppActivity extends BaseActivity {
    private int appFlag;
    private Bundle extras;

    @Override
    protected void setCurrentView() {
        CommonUtil.setStatusBarColor(this,R.color.transparent);
        setContentView(R.layout.activity_to_other_app);
        routeByAppFlag();
    }


    private void routeByAppFlag() {
        extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when app_flag is absent, so such a bundle finishes like flag 0. Any
            // flag outside 0 to 11 falls to default, starts nothing and leaves the activity open.
            appFlag = extras.getInt("app_flag");
            switch (appFlag) {
                case 0:
                    finish();
                    break;
                case 1:
                    // Each case follows one pattern: the installed check uses a literal package
                    // name, while the launch or request uses a string resource, so both must be
                    // kept naming the same package.
                    if (!CommonUtil.isPackageInstalled(this, "com.example.oofhomepro")) {
                        downloadPlugin(R.string.DownloadDX114PluginTitle,
                                R.string.DownloadDX114PluginUrl,
                                R.drawable.home114, R.string.DownloadDX114PluginDesc);
                    } else {
                        JSONObject jsonIn = new JSONObject();
                        try {
                            // Flag 1 sends empty IdNo, IdType and CifNo, puts the session cache's
                            // getCifNo value in MobilePhone, and calls GetSignDate114.do.
                            jsonIn.put("IdNo", "");
                            jsonIn.put("MobilePhone", SessionManager.getCache().getCifNo());
                            jsonIn.put("IdType", "");
                            jsonIn.put("CifNo", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestSignDate(R.string.packageNameDX114,
                                R.string.packageMainNameDX114, jsonIn, "GetSignDate114.do");
                    }
                    break;
                case 2:
                    if (!CommonUtil.isPackageInstalled(this, "com.edcsc.wbus")) {
                        downloadPlugin(R.string.DownloadZNGJTitle,
                                R.string.DownloadZNGJPluginUrl,
                                R.drawable.app_icon_common_zngg, R.string.DownloadZNGJPluginDesc);
                    } else {
                        launchInstalledApp(R.string.packageNameZNGJ);
                    }
                    break;
                case 3:
                    if (!CommonUtil.isPackageInstalled(this, "com.melvitix.societyinsure")) {
                        downloadPlugin(R.string.DownloadWHRSPluginTitle, R.string.DownloadWHRSPluginUrl,
                                R.drawable.gover_social_security, R.string.DownloadWHRSPluginDesc);
                    } else {
                        // Flag 3 sends an empty body to GetSignDate.do.
                        requestSignDate(R.string.packageNameWHRS, R.string.packageMainNameWHRS, new JSONObject(), "GetSignDate.do");
                    }
                    break;
                case 4:
                    // Flag 4 skips the installed check entirely.
                    requestGjjSignDate();
                    break;
                case 5:
                    if (!CommonUtil.isPackageInstalled(this, "com.jzt.kingpharmacist")) {
                        downloadPlugin(R.string.DownloadQMYPluginTitle,
                                R.string.DownloadQMYPluginUrl,
                                R.drawable.gover_social_security, R.string.DownloadQMYPluginDesc);
                    } else {
                        launchInstalledApp(R.string.packageNameQMY);
                    }
                    break;
                case 6:
                    if (!CommonUtil.isPackageInstalled(this, "com.yitop.mobile")) {
                        downloadPlugin(R.string.DownloadWHJJPluginTitle,
                                R.string.DownloadWHJJPluginUrl,
                                R.drawable.gover_social_security, R.string.DownloadQMYPluginDesc);
                    } else {
                        launchInstalledApp(R.string.packageNameWHJJ);
                    }
                    break;

                case 7:
                    if (!CommonUtil.isPackageInstalled(this, "com.isq.view")) {
                        downloadPlugin(R.string.DownloadASQPluginTitle,
                                R.string.DownloadASQPluginUrl,
                                R.drawable.gover_social_security, R.string.DownloadQMYPluginDesc);
                    } else {
                        launchInstalledApp(R.string.packageNameASQ);
                    }
                    break;
                case 8:
                    if (!CommonUtil.isPackageInstalled(this, "com.superlib")) {
                        downloadPlugin(R.string.DownloadCXYDTSGPluginTitle,
                                R.string.DownloadCXYDTSGPluginUrl,
                                R.drawable.gover_social_security, R.string.DownloadQMYPluginDesc);
                    } else {
                        launchInstalledApp(R.string.packageNameCXYDTSG);
                    }
                    break;
                case 9:
                    if (!CommonUtil.isPackageInstalled(this, "com.syscan.zhihuiyan")) {
                        downloadPlugin(R.string.DownloadZHYPluginTitle,
                                R.string.DownloadZHYPluginUrl,
                                R.drawable.gover_social_security, R.string.DownloadQMYPluginDesc);
                    } else {
                        launchInstalledApp(R.string.packageNameZHY);
                    }
                    break;
                case 10:
                    if (!CommonUtil.isPackageInstalled(this, "com.sscsgl")) {
                        downloadPlugin(R.string.DownloadQMCGPluginTitle,
                                R.string.DownloadQMCGPluginUrl,
                                R.drawable.gover_social_security, R.string.DownloadQMYPluginDesc);
                    } else {
                        launchInstalledApp(R.string.packageNameQMCG);
                    }
                    break;
                case 11:
                    if (!CommonUtil.isPackageInstalled(this, "com.kaiyitech.whgjj")) {
                        downloadPlugin(R.string.DownloadGJJPluginTitle,
                                R.string.DownloadGJJPluginUrl,
                                R.drawable.home114, R.string.DownloadGJJPluginDesc);
                    } else {
                        // Flag 11 sends the same CallType GJJ body as requestGjjSignDate, but the
                        // reply goes to ComponentLaunchCallback with the GJJ package and class
                        // resources.
                        JSONObject jsonIn = new JSONObject();
                        try {
                            jsonIn.put("CallType", "GJJ");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestSignDate(R.string.packageNameGJJ, R.string.packageMainNameGJJ, jsonIn, "GetSignDate.do");
                    }
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
    }
    //只启动子Activity
    private void launchComponent(int packageNameRes, int classNameRes ) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getString(packageNameRes),
                getString(classNameRes)));
        startActivity(intent);
        finish();
    }

    /**
     * Looks the package up by the resource's string; if it is not installed, the exception is only
     * logged and the activity stays open.
     */
    private void launchInstalledApp(int packageNameResId) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getString(packageNameResId), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageInfo.packageName);
            // Queries the package's activities that handle MAIN with LAUNCHER, takes the first
            // one, and starts it through an explicit component.
            final ResolveInfo ri = getPackageManager().queryIntentActivities(resolveIntent, 0).iterator().next();
            if (ri != null) {
                final String packageN = ri.activityInfo.packageName;
                final String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageN, className);
                intent.setComponent(cn);
                startActivity(intent);
            }
            // finish runs whenever the package was found, even if no launcher activity was
            // started.
            finish();
        }
    }

    /**
     * The request shows the default loading indicator; only the package and class resource ids
     * reach ComponentLaunchCallback, not the request body.
     */
    private void requestSignDate(final int packageNameRes, final int classNameRes, JSONObject body, String requestName) {
        new NetworkRequestTask(this, requestName, body,
                new ComponentLaunchCallback(this, packageNameRes, classNameRes))
                .withDefaultLoading().execute();
    }

    private void downloadPlugin(final int appName, final int apkUrl, int appLogo, int appDesc) {
        // The download URL is Constants.UPDATE_BASE_URL followed by the apkUrl string, and the
        // file name is the app name string plus .apk (a name of Foo gives Foo.apk);
        // DismissListener goes to the downloader.
        new ApkDownloader(this, Constants.UPDATE_BASE_URL + getString(apkUrl),
                getString(appName) + ".apk", new DismissListener(this)).start();
    }

    private void requestGjjSignDate() {
        JSONObject jsonIn = new JSONObject();
        try {
            jsonIn.put("CallType", "GJJ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes to AccountInfoCallback, not ComponentLaunchCallback as on flag 11's
        // installed path.
        new NetworkRequestTask(this, "GetSignDate.do", jsonIn, new AccountInfoCallback(ToOtherAppActivity.this)).withDefaultLoading().execute();

    }
}
