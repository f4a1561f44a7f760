/*
 * Hosts a JavaScript-enabled WebView whose page drives the app through the CSII bridge. Page calls
 * become network requests, toasts, title changes, loading and date dialogs, or messages to a
 * shared Handler. onActivityCreated must run initWebView before configureWebView, because the
 * second configures the WebView that the first looks up. Links whose host differs from
 * bankPageUrl's host are handed to an external viewer, and the back button asks the page itself to
 * go back. As in the menu fragments, one static instance and one root view are reused until
 * onDestroy destroys the WebView and clears the instance.
 */
package com.melvitix.whsmzx.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseFragment;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DensityUtil;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class FinanceFragment extends BaseFragment implements View.OnClickListener {

    private static FinanceFragment instance;
    /**
     * Host reference for link routing in shouldOverrideUrlLoading; while it is empty,
     * fetchSignDate issues its request.
     */
    public String bankPageUrl;
    WebView webView;
    public String lastUrl = "";
    public String loadingFlag = "true";
    private boolean canGoBack = true;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Window flag that configureWebView sets on the host Activity to turn on hardware acceleration
     * for it.
     */
    private final int windowFlag = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
    private LinearLayout topLayout;

    public static FinanceFragment newInstance(Bundle args) {
        if (instance == null) {
            instance = new FinanceFragment();
            if (args != null) {
                instance.setArguments(args);
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_finance, null);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.main_finance_title);
        initWebView();
        configureWebView();
    }

    protected void initWebView() {
        slideInAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.web_in_from_left);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.web_in_from_right);
        slideOutAnimation.setAnimationListener(animationListener);
        slideInAnimation.setAnimationListener(animationListener);

        webView = (WebView) rootView.findViewById(R.id.menu_webView);
        webView.setBackgroundColor(Color.parseColor("#01ffffff"));
        webView.requestFocus();
        webView.requestFocusFromTouch();
        topLayout = (LinearLayout) rootView.findViewById(R.id.top_ll);
        initTopLayout(topLayout);
        initChangeAccountDialog();
        // The inherited header icon and action are hidden and the back area is shown, with its
        // clicks routed to onClick.
        headerIconView.setVisibility(View.GONE);
        headerActionView.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
    }

    /**
     * 将布局高度设为状态栏高度
     */
    protected void adjustStatusBarPadding(LinearLayout layout) {
        // Looks up the platform status_bar_height dimension; when it is absent the id is 0 and the
        // height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        // RelativeLayout params mean the layout passed in must sit inside a RelativeLayout.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layout.setLayoutParams(rl);
    }

    Dialog changeAccountDialog = null;
    PasswordEditText passwordInput = null;

    private void initChangeAccountDialog() {
        // Built only once, so later onActivityCreated passes keep the same dialog and password
        // field.
        if (changeAccountDialog == null) {
            View dialogView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_change_account, null);

            passwordInput = (PasswordEditText) dialogView
                    .findViewById(R.id.psw_edt);
            changeAccountDialog = new UserDefinedDialog(getActivity(), dialogView,
                    new DismissClickListener(FinanceFragment.this), new PasswordClickListener(FinanceFragment.this));

        }
    }

    String pendingText = "";
    boolean resumed = true;


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void configureWebView() {
        // Sets the hardware-acceleration flag on the whole Activity window, not only on this view.
        getActivity().getWindow().setFlags(windowFlag, windowFlag);
        WebSettings ws = webView.getSettings();
        // LOAD_NO_CACHE sends every load to the network instead of using cached responses.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on for the page to reach the CSII bridge added below.
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(false);

        // Exposes MyJavaScriptInterface to the page as the global object CSII; only methods marked
        // @JavascriptInterface are callable from script.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "CSII");
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
        webView.invalidate();
    }

    public void fetchSignDate() {
        // Message 2 is queued for two seconds later on every call, whether or not the request
        // below is sent.
        handler.sendEmptyMessageDelayed(2, 2000);
        // The sign-date request runs only while bankPageUrl is empty, and its reply goes to
        // UrlInitCallback with this fragment.
        if (CommonUtil.isEmpty(bankPageUrl)) {
            new NetworkRequestTask(getActivity(), "GetSignDate.do",
                    new JSONObject(), new UrlInitCallback(FinanceFragment.this))
                    .withDefaultLoading()
                    .execute();
        }
    }

    /**
     * Receives what 0 from a passwd request, 1 from NativeCall_finish and 2 from fetchSignDate. It
     * is created at construction, so it exists before any page can call the bridge.
     */
    Handler handler = new FinanceHandler(this);

    private class PageClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            CommonUtil.log("加载页面出错" + description + "errorCode:" + errorCode
                    + "," + failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CommonUtil.log("加载  " + url + "  页面完成");

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CommonUtil.log("加载开始" + url);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只在本行页面的主机内跳转（页面可调用 CSII 接口），其他网址交给系统浏览器打开
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(bankPageUrl).getHost())) {
                // Returning true after startActivity keeps the WebView from also loading the
                // foreign link. TextUtils.equals treats two null hosts as equal, so a URL without
                // a host stays in the WebView only when bankPageUrl has no host either.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Same-host links are loaded explicitly and true is returned, so navigation always
            // goes through this WebView's own loadUrl.
            webView.loadUrl(url);
            webView.invalidate();
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // 不弹框，但须确认，否则页面脚本一直停在 alert 处
            result.confirm();
            return true;
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize,
                                            long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota,
                    estimatedSize, totalUsedQuota, quotaUpdater);
            // Asks for twice the estimated size, so an estimate of 5 MB becomes a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled, so the WebView does not log them
            // itself.
            return true;
        }
    }

    protected class MyJavaScriptInterface {

        /**
         * Outer fragment reference kept for helper objects that receive this interface, such as
         * ScriptCallback and SetTextRunnable.
         */
        final FinanceFragment fragment = FinanceFragment.this;

        /**
         * Called from page script on a WebView background thread rather than the main thread.
         */
        @JavascriptInterface
        public void NativeCall_postRequest(String methodCode,
                                           String requestParams, String callbackId) {
            // A passwd call makes no network request; it posts what 0 to handler with the
            // callbackId as obj.
            if ("passwd".equals(methodCode)) {
                Message msg = Message.obtain();
                msg.obj = callbackId;
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                JSONObject params = null;
                // Empty parameters become an empty JSON object; anything else must parse as a JSON
                // object.
                if (!CommonUtil.isEmpty(requestParams)) {
                    try {
                        params = new JSONObject(requestParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    params = new JSONObject();
                }
                // Any other methodCode is sent as the request name, with the result routed to
                // ScriptCallback along with the callbackId.
                new NetworkRequestTask(getActivity(), methodCode,
                        params, new ScriptCallback(this, callbackId)).withDefaultLoading()
                        .execute();
            }
        }

        @JavascriptInterface
        public void NativeCall_alertMsg(String msg) {
            CommonUtil.showToast(getActivity(), msg);
        }

        @JavascriptInterface
        public void NativeCall_setTitle(String text) {
            // The title change is posted to the inherited uiHandler rather than run on the bridge
            // thread.
            uiHandler.post(new SetTextRunnable(this, text));
        }

        @JavascriptInterface
        public void NativeCall_finish() {
            // Finishing is signalled to handler as what 1.
            handler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void NativeCall_showDialog() {
            ApiRequests.showDefaultLoadingDialog(getActivity());
        }

        @JavascriptInterface
        public void NativeCall_dismissDialog() {
            ApiRequests.dismissLoadingDialog();
        }

        @JavascriptInterface
        public void NativeCall_showDateDialog(String date, String callbackId) {
            // Dashes are stripped and the date is read as yyyyMMdd. The first four digits give the
            // year, the next two the month minus one because DatePickerDialog months start at 0,
            // and the last two the day. Input shorter than eight digits, or not numeric, throws
            // from substring or parseInt.
            String day = date.replace("-", "");
            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), new DatePickedListener(this, callbackId),
                    Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)) - 1, Integer.parseInt(day.substring(6, 8)));
            dialog.show();
        }

    }

    /**
     * Created at construction, so it is ready when initWebView attaches it to both animations even
     * though it is declared lower down.
     */
    private Animation.AnimationListener animationListener = new SlideAnimationListener(FinanceFragment.this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeAllViews detaches child views before destroy releases the WebView; the null check
        // covers a fragment destroyed before initWebView ran.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        // 随所在的 Activity 销毁：重建的 Activity 由 newInstance 得到新的 Fragment
        instance = null;
        System.gc();
    }

    @Override
    public void onKeyboardShown() {
        // Moves the open dialog by DensityUtil.dip2px of 162 dp (98 + 64). onKeyboardHidden
        // subtracts the same amount, so y returns to its start only when the two calls pair up.
        if (changeAccountDialog != null && changeAccountDialog.isShowing()) {
            WindowManager.LayoutParams params = changeAccountDialog.getWindow()
                    .getAttributes();
            params.y = params.y + DensityUtil.dip2px(getActivity(), 98.0f + 64.0f);
            changeAccountDialog.getWindow().setAttributes(params);
        }
        super.onKeyboardShown();
    }

    @Override
    public void onKeyboardHidden() {
        if (changeAccountDialog != null && changeAccountDialog.isShowing()) {
            WindowManager.LayoutParams params = changeAccountDialog.getWindow()
                    .getAttributes();
            params.y = params.y - DensityUtil.dip2px(getActivity(), 98.0f + 64.0f);
            changeAccountDialog.getWindow().setAttributes(params);
        }
        super.onKeyboardHidden();
        super.onKeyboardHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        // resumed is cleared before super.onPause, so it reads false for the whole pause.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back) {
            // The back area hands navigation to the page by running CLIENT_CALLBACK.back() inside
            // it instead of popping native screens.
            webView.loadUrl("javascript:CLIENT_CALLBACK.back()");
        }
    }
}
