/*
 * Hosts a WebView page and exposes a JavaScript bridge named "CSII" through which page scripts ask
 * the native side to show dialogs, toggle loading masks, send network requests, read bundled
 * files, pick dates and open further instances of this same screen. Bridge methods run on a
 * WebView background thread, so most of them pack their arguments into a Message for uiHandler.
 * handleMessage then does the UI work on the main thread and answers the page by loading
 * "javascript:NativeCall..." URLs that call a callback slot chosen by the index the script passed
 * in. Fields such as backButtonVisible, splashClosed, loadingCount, lastIndex and the static
 * datePickerIndex are written by bridge calls and read later by handleMessage or nativeGoback, so
 * the page's call order matters. Navigation stays in the WebView only for URLs whose host matches
 * the first loaded URL.
 */
package com.melvitix.whsmzx.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.Toast;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.common.PasswordEditText;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DensityUtil;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class NewWebViewActivity extends BaseActivity implements Handler.Callback {
    // Set to "true" by the CloseSplashScreen and StartTransition bridge actions. nativeGoback
    // reads it to choose between asking the page whether it can go back and finishing at once.
    public String splashClosed = "";
    // Toggled by handler cases 4 (HideBackButton) and 411 (ShowBackButton). When it is anything
    // but "true", nativeGoback finishes the screen without consulting the page.
    public String backButtonVisible = "true";
    // Static, so every instance of this screen shares it. NativeCall_DatePicker stores the page's
    // callback slot here, and handler case 9 reads it back when a date is delivered. -1 until a
    // picker has been opened.
    private static int datePickerIndex = -1;
    // Callback slot used by handler case 200. It keeps its initial 0 unless other code assigns it.
    int callbackIndex = 0;
    private boolean active = true;
    private final int windowFlag;
    // Created while the activity is constructed, so it binds to that thread's looper, and every
    // message it receives goes to handleMessage. Bridge methods post here to get back onto the UI
    // thread.
    final Handler uiHandler = new Handler(this);
    private ResizeRelativeLayout resizeLayout;
    private Animation loadingAnimation;
    private Animation outToLeftAnimation;
    private Animation outToRightAnimation;
    private Animation inFromLeftAnimation;
    private Animation inFromRightAnimation;
    private Bundle intentExtras;
    private String actionId;
    private String prdId;
    private Dialog loadingDialog;
    WebView webView;
    Dialog changeAccountDialog;
    PasswordEditText passwordEditText;
    // Incremented by ShowMask (case 5) and decremented by HideMask (case 6). A dialog is created
    // when a show arrives while the count is zero.
    private int loadingCount;
    private boolean pageLoaded;
    // Cleared in onDestroy so that messages still queued on uiHandler are ignored after the
    // WebView has been destroyed.
    private boolean alive;
    boolean enabled;
    // Holds the callback name passed with a "passwd" postRequest while the change-account dialog
    // is shown.
    String passwordCallback;
    // onStart sends it message 2 three seconds after every start.
    Handler delayHandler;
    // True only when the launching intent supplied a non-empty "localPath".
    private boolean hasLocalPath;
    // 初始页面地址：页面只在它的主机内跳转
    private String baseUrl;
    // True between onStart and onStop.
    boolean started;
    // Attached only to the two "in from" animations in initViews.
    private Animation.AnimationListener animationListener;

    // Sets the defaults that the lifecycle and handleMessage rely on: a zero mask count, a live
    // screen and an unset dialog. It also creates the two helper objects that receive this
    // activity.
    public NewWebViewActivity() {
        this.windowFlag = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        this.loadingDialog = null;
        this.changeAccountDialog = null;
        this.passwordEditText = null;
        this.loadingCount = 0;
        this.pageLoaded = false;
        this.alive = true;
        this.enabled = true;
        this.passwordCallback = "";
        this.hasLocalPath = false;
        this.started = true;
        this.delayHandler = new PermissionHandler(this);
        this.animationListener = new WebAnimationListener(this);
    }

    // Order matters here. initViews must run before initContent, because setUpWebView uses the
    // webView and resizeLayout that initViews looks up. The title comes from the "ActionName"
    // extra.
    @Override
    protected void setCurrentView() {
        this.setContentView(R.layout.activity_new_webview);
        this.setTitleBar(TitleBarHelper.STYLE_BACK, this.getIntent().getStringExtra("ActionName"));
        this.initViews();
        this.initContent();
    }

    // Looks up the views and loads the five animations. Only the in-from-left and in-from-right
    // animations get animationListener.
    protected void initViews() {
        resizeLayout = (ResizeRelativeLayout) this.findViewById(R.id.resizerl);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        outToLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.web_out_to_left);
        outToRightAnimation = AnimationUtils.loadAnimation(this, R.anim.web_out_to_right);
        inFromLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.web_in_from_left);
        inFromRightAnimation = AnimationUtils.loadAnimation(this, R.anim.web_in_from_right);
        this.inFromRightAnimation.setAnimationListener(animationListener);
        this.inFromLeftAnimation.setAnimationListener(animationListener);
        webView = (WebView) this.findViewById(R.id.menu_webView);
        webView.setBackgroundColor(Color.parseColor("#01ffffff"));
        // Focus is requested both normally and as if from touch, so page inputs can take keyboard
        // focus without a prior tap.
        webView.requestFocus();
        webView.requestFocusFromTouch();
    }

    protected void initContent() {
        this.setUpWebView();
        this.createChangeAccountDialog();
    }

    // Builds the dialog only once. The null check stops repeated calls from replacing the dialog
    // and losing its password field. Handler case 3000 later clears the field and shows it.
    private void createChangeAccountDialog() {
        if (this.changeAccountDialog == null) {
            View accountView = LayoutInflater.from(NewWebViewActivity.this).inflate(R.layout.dialog_change_account, null);

            this.passwordEditText = (PasswordEditText) accountView.findViewById(R.id.psw_edt);

            this.changeAccountDialog = new UserDefinedDialog(this, accountView, new DismissClickListener(this), new PasswordClickListener(this));
        }

    }

    // Chooses the start URL, configures the WebView and starts loading. A "localPath" extra that
    // CommonUtil.isEmpty treats as non-empty is loaded and sets hasLocalPath. Otherwise the
    // bundled sample index page under the app assets is used. Without extras, actionId and prdId
    // stay null, and handler case 100 would pass them to the page as the text 'null'.
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setUpWebView() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.intentExtras = this.getIntent().getExtras();
        String BaseUrlOfWebView = null;
        if (this.intentExtras != null) {
            this.actionId = this.intentExtras.getString("ActionId");
            this.prdId = this.intentExtras.getString("PrdId");
            BaseUrlOfWebView = CommonUtil.getBundleString(this.intentExtras, "localPath", "");
        }

        if (!CommonUtil.isEmpty(BaseUrlOfWebView)) {
            this.hasLocalPath = true;
        } else {
            BaseUrlOfWebView = "file:///android_asset/pweb/samples/index.html";
        }

        WebSettings webSettings = this.webView.getSettings();
        // LOAD_NO_CACHE makes each load fetch content rather than reuse cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        // Page scripts reach MyJavaScriptInterface under this name. Handler case 19 calls
        // CSII.CanGoBack through it.
        this.webView.addJavascriptInterface(new NewWebViewActivity.MyJavaScriptInterface(), "CSII");
        this.webView.setWebChromeClient(new NewWebViewActivity.CustomWebChromeClient());
        this.webView.setWebViewClient(new NewWebViewActivity.CustomWebViewClient());
        // baseUrl is stored before loadUrl so that shouldOverrideUrlLoading can compare hosts for
        // any redirect of this first load.
        this.baseUrl = BaseUrlOfWebView;
        this.webView.loadUrl(BaseUrlOfWebView);
        this.webView.invalidate();
        // The resize listener is attached only after the first load has been requested.
        this.resizeLayout.setSizeChangedListener(new SizeChangeListener(this));
        CommonUtil.log("===初始化URL==BaseUrlOfWebView==" + BaseUrlOfWebView);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
        // Message 2 is queued on delayHandler with a 3000 ms delay on every start, not only the
        // first.
        this.delayHandler.sendEmptyMessageDelayed(2, 3000L);
    }

    @Override
    public void onStop() {
        this.started = false;
        super.onStop();
    }

    // Runs on the main thread for every message sent to uiHandler. Each branch reads its own
    // Bundle keys, which match what the bridge methods put in. It always returns true, so the
    // message counts as handled. Once onDestroy has cleared alive, every message is dropped.
    @Override
    public boolean handleMessage(Message msg) {
        if (!this.alive) {
            return true;
        } else {
            Bundle data = null;
            CommonUtil.log("==handleMessage接收到消息====" + msg.what);
            switch (msg.what) {
                // HideBackButton: from now on nativeGoback finishes directly.
                case 4:
                    this.backButtonVisible = "false";
                    break;
                // ShowMask: a loading dialog is created when the count is zero, and again if the
                // dialog is null while the activity is not finishing. The count is increased in
                // both cases.
                case 5:
                    if (this.loadingCount == 0) {
                        this.loadingDialog = CommonUtil.showLoadingDialog(this);
                    }

                    ++this.loadingCount;
                    if (this.loadingDialog == null && !this.isFinishing()) {
                        this.loadingDialog = CommonUtil.showLoadingDialog(this);
                    }
                    break;
                // HideMask: any showing dialog is dismissed and cleared, the count drops by one,
                // and the WebView is redrawn.
                case 6:
                    if (!this.isFinishing() && this.loadingDialog != null) {
                        this.loadingDialog.dismiss();
                        this.loadingDialog = null;
                    }

                    if (this.loadingCount == 1 && this.loadingDialog != null) {
                        this.loadingDialog.dismiss();
                    }

                    --this.loadingCount;
                    this.webView.invalidate();
                    break;
                // Shows the text from NativeCall_Alert.
                case 7: {
                    data = msg.getData();
                    String alert = data.getString("alert");
                    AlertDialogUtil.showMessage(this, alert);
                    break;
                }
                // Confirm dialog from NativeCall_Confirm. Only the positive button calls the page
                // back, using the slot saved as "m_index". Cancel just closes the dialog. mIndex
                // is final so the anonymous listener can capture it.
                case 8: {
                    data = msg.getData();
                    String title = data.getString("conf_title");
                    String message = data.getString("conf_msg");
                    String okButtonText = data.getString("conf_bt_ok");
                    String cancelText = data.getString("conf_bt_cancel");
                    final int mIndex = data.getInt("m_index");
                    new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                            .setNegativeButton(cancelText, null)
                            .setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    webView.loadUrl("javascript:NativeCall.csii__callback[" + mIndex + "]()");
                                }
                            }).show();
                    break;
                }
                // Passes the date string, wrapped in single quotes, to the callback slot held in
                // the static datePickerIndex. The slot stays -1 if no picker was opened.
                case 9: {
                    data = msg.getData();
                    String date = data.getString("date");
                    this.webView.loadUrl("javascript:NativeCall.csii__callback[" + datePickerIndex + "]('" + date + "')");
                    break;
                }
                // Reveals the WebView. It is sent when a page finishes loading and on
                // CloseSplashScreen and StartTransition.
                case 16:
                    this.webView.setVisibility(View.VISIBLE);
                    this.webView.requestFocus();
                    this.webView.invalidate();
                    break;
                // ForWardTransition: calls the slot from "index" with no arguments. A missing
                // Bundle leaves slot 0.
                case 17: {
                    int m_index = 0;
                    data = msg.getData();
                    if (data != null) {
                        m_index = data.getInt("index");
                    }

                    this.webView.loadUrl("javascript:NativeCall.csii__callback[" + m_index + "]()");
                    break;
                }
                // The script text names CSII.CanGoBack with the result of NativeCall.goBack(), so
                // the page's answer comes back through the bridge method CanGoBack, where "false"
                // finishes the screen.
                case 19:
                    this.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.CanGoBack(NativeCall.goBack())\")");
                    break;
                // The "result" text is inserted unquoted as a JavaScript expression, so it must be
                // a valid literal. The local ServiceCheck reply is an object literal, giving
                // receive(200,{'USERID':'ServiceCheck'}) in the csii__data slot taken from
                // "start".
                case 20: {
                    int index = 0;
                    String info = "";
                    data = msg.getData();
                    if (data != null) {
                        index = data.getInt("start");
                        info = data.getString("result");
                    }

                    this.webView.loadUrl("javascript:NativeCall.csii__data[" + index + "].receive(200," + info + ")");
                    CommonUtil.log("post给vx的请求回来的数据====" + info);
                    break;
                }
                // Unlike case 20, the result is placed inside unescape('...'). The GET path
                // therefore encodes the asset text with UrlCodec first, so that quotes and line
                // breaks do not end the string literal.
                case 21: {
                    int position = 0;
                    String result = "";
                    data = msg.getData();
                    if (data != null) {
                        position = data.getInt("start");
                        result = data.getString("result");
                    }

                    this.webView.loadUrl("javascript:NativeCall.csii__data[" + position + "].receive(200,unescape('" + result + "'))");
                    break;
                }
                // Title change from NativeCall_SetTitle.
                case 45: {
                    data = msg.getData();
                    String strTitle = data.getString("title");
                    this.setTitleText(strTitle);
                    break;
                }
                // Same display as case 7. It is fed by NativeCall_ShowDialog.
                case 71: {
                    data = msg.getData();
                    String flashMessage = data.getString("alert");
                    AlertDialogUtil.showMessage(this, flashMessage);
                    break;
                }
                // GetActionId: if no shared user info exists, a JSON object with every known field
                // set to "" is stored first. The callback then receives actionId, prdId and the
                // user info's JSON text. For example, index 3 with ids X and Y loads
                // NativeCall.csii__callback[3]('X','Y','{...}').
                case 100: {
                    if (com.melvitix.whsmzx.common.AppConfig.userInfo == null) {
                        JSONObject userInfo = new JSONObject();
                        try {
                            userInfo.put("AuthModes", "");
                            userInfo.put("CifName", "");
                            userInfo.put("CifNumber", "");
                            userInfo.put("CurrentAcNo", "");
                            userInfo.put("Gender", "");
                            userInfo.put("IdentityNo", "");
                            userInfo.put("IdentityType", "");
                            userInfo.put("IsMachine", "");
                            userInfo.put("LastLoginTime", "");
                            userInfo.put("UserId", "");
                            userInfo.put("LoginType", "");
                            userInfo.put("UserName", "");
                            userInfo.put("MobilePhone", "");
                            userInfo.put("SecreNotice", "");
                            userInfo.put("SimplePassWord", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        com.melvitix.whsmzx.common.AppConfig.userInfo = userInfo;
                    }

                    int m_index = 0;
                    data = msg.getData();
                    if (data != null) {
                        m_index = data.getInt("index");
                    }

                    this.webView.loadUrl("javascript:NativeCall.csii__callback[" + m_index + "]('" + this.actionId + "','" + this.prdId + "','" + com.melvitix.whsmzx.common.AppConfig.userInfo + "')");
                    // The shared user info and action data are cleared after one delivery, so the
                    // next GetActionId without new data gets the empty placeholder again.
                    com.melvitix.whsmzx.common.AppConfig.userInfo = null;
                    com.melvitix.whsmzx.common.AppConfig.actionData = "";
                    break;
                }
                // BackTransition: same call shape as case 17, reached through message 170.
                case 170: {
                    int m_index = 0;
                    data = msg.getData();
                    if (data != null) {
                        m_index = data.getInt("index");
                    }

                    this.webView.loadUrl("javascript:NativeCall.csii__callback[" + m_index + "]()");
                    break;
                }
                case 200:
                    this.webView.loadUrl("javascript:NativeCall.csii__callback[" + this.callbackIndex + "]()");
                    break;
                case 411:
                    this.backButtonVisible = "true";
                    break;
                // Clears any previous password input before showing the dialog built in
                // createChangeAccountDialog. The dialog must already exist, which initContent
                // ensures.
                case 3000:
                    if (this.passwordEditText != null) {
                        this.passwordEditText.clear();
                    }

                    this.changeAccountDialog.show();
                    break;
                default:
                    break;
            }

            return true;
        }
    }

    // Back handling. A hidden back button means finish now. A shown button with the splash already
    // closed asks the page through message 19. A shown button before the splash closes also
    // finishes. The loading dialog is dismissed and cleared before finishing so it does not
    // outlive the activity. onReceivedError also calls this.
    @JavascriptInterface
    public void nativeGoback() {
        if (!"true".equals(this.backButtonVisible)) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }

            this.loadingDialog = null;
            this.NativeCall_Finishs();
        } else {
            CommonUtil.log("BackFlag = " + this.splashClosed);
            if ("true".equals(this.splashClosed)) {
                this.uiHandler.sendEmptyMessage(19);
            } else {
                if (this.loadingDialog != null) {
                    this.loadingDialog.dismiss();
                }

                this.loadingDialog = null;
                this.NativeCall_Finishs();
            }
        }

    }

    // Result 11 makes a parent instance of this screen, started through NativeSetActionId, finish
    // as well in onActivityResult. The parent does not set a result itself, so this closes only
    // one level.
    @JavascriptInterface
    public void NativeCall_Finish() {
        this.setResult(11);
        this.finish();
        AnimationHelper.applyActivityTransition(this, 0, 1);
    }

    // Same closing as NativeCall_Finish but without setting a result code, so a parent screen
    // stays open.
    @JavascriptInterface
    public void NativeCall_Finishs() {
        this.finish();
        AnimationHelper.applyActivityTransition(this, 0, 1);
    }

    // The back key first walks back through WebView history. Only when there is none is it passed
    // to the base class.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    // alive is cleared after the WebView is destroyed, so a uiHandler message that arrives later
    // is ignored instead of calling loadUrl on a destroyed view.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
        }

        this.alive = false;
        System.gc();
    }

    // If the change-account dialog is showing, it is moved down by 162 dp converted to pixels.
    // onPause moves it up by the same amount, so the pair cancels out when the dialog stays open
    // across both.
    @Override
    protected void onResume() {
        if (this.changeAccountDialog != null && this.changeAccountDialog.isShowing()) {
            WindowManager.LayoutParams lp = this.changeAccountDialog.getWindow().getAttributes();
            lp.y += DensityUtil.dip2px(this, 162.0F);
            this.changeAccountDialog.getWindow().setAttributes(lp);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (this.changeAccountDialog != null && this.changeAccountDialog.isShowing()) {
            WindowManager.LayoutParams lp = this.changeAccountDialog.getWindow().getAttributes();
            lp.y -= DensityUtil.dip2px(this, 162.0F);
            this.changeAccountDialog.getWindow().setAttributes(lp);
        }

        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // Result 11 from a child closes this screen without passing a result on. Result 1 is set again
    // before finishing, so it travels up through every nested instance to the first caller.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11) {
            this.finish();
            AnimationHelper.applyActivityTransition(this, 0, 1);
        } else if (resultCode == 1) {
            this.setResult(1);
            this.finish();
            AnimationHelper.applyActivityTransition(this, 0, 1);
        }

    }

    // The object registered as "CSII". Its methods run on a WebView thread, not the UI thread.
    // lastIndex records the index of the latest three-argument NativeCall. NativeCall_Confirm
    // reuses it as the confirm callback slot, so a confirm answers whichever call came last.
    public class MyJavaScriptInterface {
        final NewWebViewActivity activity = NewWebViewActivity.this;
        private int lastIndex;
        private int lastStart;

        /**
         * One-argument commands, matched exactly. Both CloseSplashScreen and StartTransition mark
         * the splash closed and reveal the WebView. gotoUrl opens a fresh instance with fixed
         * extras and finishes this one. Any action not listed does nothing.
         */
        @JavascriptInterface
        public void NativeCall(String action) {
            CommonUtil.log("==NativeCall一个参数====command==" + action);
            if ("FinishWeb".equals(action)) {
                NewWebViewActivity.this.NativeCall_Finish();
            } else if ("CloseSplashScreen".equals(action)) {
                CommonUtil.log("==界面加载完毕 调用CloseSplashScreen接口==");
                NewWebViewActivity.this.splashClosed = "true";
                NewWebViewActivity.this.uiHandler.sendEmptyMessage(16);
            } else if ("HideBackButton".equals(action)) {
                NewWebViewActivity.this.uiHandler.sendEmptyMessage(4);
            } else if ("ShowBackButton".equals(action)) {
                NewWebViewActivity.this.uiHandler.sendEmptyMessage(411);
            } else {
                if ("StartTransition".equals(action)) {
                    NewWebViewActivity.this.splashClosed = "true";
                    CommonUtil.log("==页面转场完成调用StartTransition接口==");
                    NewWebViewActivity.this.uiHandler.sendEmptyMessage(16);
                } else if ("ShowMask".equals(action)) {
                    NewWebViewActivity.this.uiHandler.sendEmptyMessage(5);
                } else if ("HideMask".equals(action)) {
                    NewWebViewActivity.this.uiHandler.sendEmptyMessage(6);
                } else if ("gotoUrl".equals(action)) { // 本行转账

                    Intent intent = new Intent(NewWebViewActivity.this, NewWebViewActivity.class);
                    intent.putExtra("ActionName", "本行转账");
                    intent.putExtra("ActionId", "TheBankTransfer");
                    intent.putExtra("PrdId", "TheBankTransfer");
                    NewWebViewActivity.this.startActivity(intent);
                    NewWebViewActivity.this.finish();
                    AnimationHelper.applyActivityTransition(NewWebViewActivity.this, 0, 0);
                } else if ("ToNetInfo".equals(action)) {

                }

            }
        }

        /**
         * Commands that carry a callback slot. The slot travels under the "index" key, which is
         * the key the matching handler cases read. GetUserInfo only logs.
         */
        @JavascriptInterface
        public void NativeCall(String action, int index) {
            CommonUtil.log("==NativeCall两个参数====command==" + action + "===index===" + index);
            if ("GetUserInfo".equals(action)) {
                CommonUtil.log("GetUserInfo.equals(command)");
            } else {
                Message message;
                Bundle data;
                if ("GetActionId".equals(action)) {
                    data = new Bundle();
                    data.putInt("index", index);
                    message = new Message();
                    message.what = 100;
                    if (data != null) {
                        message.setData(data);
                    }

                    NewWebViewActivity.this.uiHandler.sendMessage(message);
                } else if ("ForWardTransition".equals(action)) {
                    message = NewWebViewActivity.this.uiHandler.obtainMessage(17);
                    data = new Bundle();
                    data.putString("flag", "start");
                    data.putInt("index", index);
                    message.setData(data);
                    message.sendToTarget();
                } else if ("BackTransition".equals(action)) {
                    message = NewWebViewActivity.this.uiHandler.obtainMessage(170);
                    data = new Bundle();
                    data.putString("flag", "finish");
                    data.putInt("index", index);
                    message.setData(data);
                    message.sendToTarget();
                } else if ("Authenticate".equals(action)) {
                    ;
                } else if ("Financial".equals(action)) {
                    message = NewWebViewActivity.this.uiHandler.obtainMessage(101);
                    data = new Bundle();
                    data.putInt("index", index);
                    message.setData(data);
                    message.sendToTarget();
                }
            }

        }

        /**
         * Stores the index for a later NativeCall_Confirm, then runs JsCallRunnable on the UI
         * thread. Note the constructor's argument order: action, param, then index.
         */
        @JavascriptInterface
        public void NativeCall(String action, int index, int param) {
            CommonUtil.log("==NativeCall三个参数====command==" + action + "==index==" + index + "==start==" + param);
            this.lastIndex = index;
            NewWebViewActivity.this.uiHandler.post(new JsCallRunnable(this, action, param, index));
        }

        @JavascriptInterface
        public void NativeCall_Open_PasswordKeyboard(float autoheight, float inputTop, float ratio, String callback, String param) {
            CommonUtil.log("==NativeCall_Open_PasswordKeyboard===js传值==" + autoheight + "--" + inputTop + "--" + callback + "--" + param);
        }

        /**
         * Only the exact text "false" finishes the screen. Any other value leaves it open.
         */
        @JavascriptInterface
        public void CanGoBack(String flag) {
            CommonUtil.log("==CanGoBack====flag==" + flag);
            if (flag.equals("false")) {
                NewWebViewActivity.this.NativeCall_Finishs();
            }

        }

        @JavascriptInterface
        public void NativeCall_Dialog(String s, int index) {
            ;
        }

        /**
         * Reads an optional title, message and button texts, each with a built-in default. For
         * example, {"message":"..."} shows that message with the default title and buttons.
         * Malformed JSON only prints a stack trace, and no dialog appears.
         */
        @JavascriptInterface
        public void NativeCall_Confirm(String confirm) {
            CommonUtil.log("==NativeCall_Confirm====Confirm==" + confirm);

            try {
                JSONObject config = new JSONObject(confirm);
                String title = config.optString("title", "提示");
                String message = config.optString("message", "");
                String okButtonText = config.optString("positiveText", "确定");
                String cancelText = config.optString("negativeText", "取消");
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("conf_title", title);
                data.putString("conf_msg", message);
                data.putString("conf_bt_ok", okButtonText);
                data.putString("conf_bt_cancel", cancelText);
                data.putInt("m_index", this.lastIndex);
                msg.what = 8;
                msg.setData(data);
                NewWebViewActivity.this.uiHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Forwards the text to handler case 7, because a dialog must be shown from the UI thread.
         */
        @JavascriptInterface
        public void NativeCall_Alert(String msg) {
            Message message = NewWebViewActivity.this.uiHandler.obtainMessage(7);
            Bundle data = new Bundle();
            data.putString("alert", msg);
            message.setData(data);
            message.sendToTarget();
        }

        @JavascriptInterface
        public void NativeCall_ShowDialog(String msg) {
            Message message = NewWebViewActivity.this.uiHandler.obtainMessage(71);
            Bundle data = new Bundle();
            data.putString("alert", msg);
            message.setData(data);
            message.sendToTarget();
        }

        /**
         * A null argument closes the screen with result 11. Otherwise the text is sent under
         * "menu" with message 70.
         */
        @JavascriptInterface
        public void NativeCall_AlertBottom(String str) {
            if (str == null) {
                NewWebViewActivity.this.NativeCall_Finish();
            } else {
                Message message = NewWebViewActivity.this.uiHandler.obtainMessage(70);
                Bundle data = new Bundle();
                data.putString("menu", str);
                message.setData(data);
                message.sendToTarget();
            }

        }

        @JavascriptInterface
        public void NativeCall_Toast(String msg) {
            ;
        }

        @JavascriptInterface
        public void NativeCall_FormValidation(String msg) {
            Toast.makeText(NewWebViewActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Only the title reaches handler case 45.
         */
        @JavascriptInterface
        public void NativeCall_SetTitle(String title, int index) {
            Message msg = NewWebViewActivity.this.uiHandler.obtainMessage(45);
            Bundle data = new Bundle();
            data.putString("title", title);
            msg.setData(data);
            msg.sendToTarget();
        }

        @JavascriptInterface
        public void NativeCall_Share(String share) {
            try {
                new JSONObject(share);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * The Method field selects the path. A POST whose Url contains "ServiceCheck" is answered
         * locally through case 20. Any other POST goes through NetworkRequestTask with the "Data"
         * object, and PostReplyCallback carries the csii__data slot. A GET reads an asset, for
         * example Url "data/list.json" becomes "pweb/data/list.json", and it is delivered through
         * case 21. Any other method gets no reply. The "callback" value is the csii__data slot,
         * stored as "start"; "index" is only logged.
         */
        @JavascriptInterface
        public void NativeCall_SendRequest(int callback, String config, int index) {
            CommonUtil.log("==NativeCall_SendRequest====start==" + callback);
            CommonUtil.log("==NativeCall_SendRequest====params==" + config);
            CommonUtil.log("==NativeCall_SendRequest====index==" + index);
            JSONObject request = JsonUtil.parse(config);
            String method = JsonUtil.getString(request, "Method");
            String address;
            String json;
            String result;
            if ("POST".equals(method)) {
                new JSONObject();

                JSONObject requestData = JsonUtil.getJSONObject(request, "Data");

                address = JsonUtil.getString(request, "Url");
                if (address.contains("ServiceCheck")) {
                    json = "{'USERID':'ServiceCheck'}";
                    Bundle msg = new Bundle();
                    msg.putInt("start", callback);
                    msg.putString("result", json);
                    Message message1 = NewWebViewActivity.this.uiHandler.obtainMessage(20);
                    message1.setData(msg);
                    message1.sendToTarget();
                } else {
                    new NetworkRequestTask(NewWebViewActivity.this, address, requestData, new PostReplyCallback(this, callback)).withDefaultLoading().execute();
                }
            } else if ("GET".equals(method)) {
                address = "pweb/" + JsonUtil.getString(request, "Url");
                json = AssetReader.readText(address, NewWebViewActivity.this);
                CommonUtil.log("resultget==" + json);
                result = UrlCodec.encode(json);
                Bundle msg = new Bundle();
                msg.putInt("start", callback);
                msg.putString("result", result);
                Message message2 = new Message();
                message2.what = 21;
                if (msg != null) {
                    message2.setData(msg);
                }

                NewWebViewActivity.this.uiHandler.sendMessage(message2);
            }

        }

        /**
         * Expects text with the year in characters 0 to 3, the month in 5 to 6 and the day in the
         * last two characters, as in "yyyy-MM-dd". The month is reduced by one because Calendar
         * months start at zero. The callback slot is stored in the static field before the dialog
         * is shown.
         */
        @JavascriptInterface
        public void NativeCall_DatePicker(String date, int callback) {
            String year = date.substring(0, 4);
            String month = date.substring(5, 7);
            String day = date.substring(date.length() - 2, date.length());
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            DateSetListener listener = new DateSetListener(this, calendar);
            NewWebViewActivity.datePickerIndex = callback;
            DatePickerDialog dialog = new DatePickerDialog(NewWebViewActivity.this, listener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }

        @JavascriptInterface
        public void NativeCall_TZM(String url, int callback) {
            ;
        }

        /**
         * Opens a nested instance of this screen. The JSON "url" becomes both ActionId and PrdId,
         * and "data" goes to the shared action data that the child reads through GetActionId.
         * Request code 1 routes the child's result to onActivityResult. Malformed JSON opens
         * nothing.
         */
        @JavascriptInterface
        public void NativeSetActionId(String config, int index) {
            try {
                JSONObject share = new JSONObject(config);
                com.melvitix.whsmzx.common.AppConfig.actionData = share.optString("data", "");
                String url = share.optString("url", "");
                Intent intent = new Intent(NewWebViewActivity.this, NewWebViewActivity.class);
                intent.putExtra("ActionName", "");
                intent.putExtra("ActionId", url);
                intent.putExtra("PrdId", url);
                NewWebViewActivity.this.startActivityForResult(intent, 1);
                AnimationHelper.applyActivityTransition(NewWebViewActivity.this, 0, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void NativeCall_Authenticatemsg(String authenticate, int callback) {
            ;
        }

        /**
         * The url "passwd" shows the change-account dialog and keeps the callback name. Any other
         * url is sent through NetworkRequestTask with JsCallbackSender. Empty data sends an empty
         * object. Data that fails to parse leaves the JSON value null.
         */
        @JavascriptInterface
        public void NativeCall_postRequest(String url, String data, String callback) {

            if ("passwd".equals(url)) {
                NewWebViewActivity.this.uiHandler.sendEmptyMessage(3000);
                NewWebViewActivity.this.passwordCallback = callback;
            } else {
                JSONObject json = null;
                if (!CommonUtil.isEmpty(data)) {
                    try {
                        json = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    json = new JSONObject();
                }

                new NetworkRequestTask(NewWebViewActivity.this, url, json, new JsCallbackSender(this, callback)).withDefaultLoading().execute();

            }

        }

        @JavascriptInterface
        public void NativeCall_alertMsg(String msg) {
            CommonUtil.showToast(NewWebViewActivity.this, msg);
        }

        /**
         * Posts to the title view so the text is set on the UI thread.
         */
        @JavascriptInterface
        public void NativeCall_setTitle(String title) {
            NewWebViewActivity.this.titleView.post(new SetTextRunnable(this, title));
        }

        /**
         * Finishes without a result code or transition.
         */
        @JavascriptInterface
        public void NativeCall_finish() {
            NewWebViewActivity.this.finish();
        }

        /**
         * Uses ApiRequests' own loading dialog, which is separate from the one counted by ShowMask
         * and HideMask.
         */
        @JavascriptInterface
        public void NativeCall_showDialog(String s) {
            ApiRequests.showDefaultLoadingDialog(NewWebViewActivity.this);
        }

        @JavascriptInterface
        public void NativeCall_dismissDialog(String s) {
            ApiRequests.dismissLoadingDialog();
        }

        /**
         * Dashes are removed first, so both "yyyy-MM-dd" and "yyyyMMdd" give eight digits, which
         * are read as year, month and day. The month is reduced by one for the zero-based picker.
         */
        @JavascriptInterface
        public void NativeCall_showDateDialog(String date, String callback) {
            String startDate = date.replace("-", "");
            DatePickerDialog datePickerDialog = new DatePickerDialog(NewWebViewActivity.this, new DatePickedCallback(this, callback),
                    Integer.parseInt(startDate.substring(0, 4)), Integer.parseInt(startDate.substring(4, 6)) - 1, Integer.parseInt(startDate.substring(6, 8)));
            datePickerDialog.show();
        }
    }

    private class CustomWebViewClient extends WebViewClient {

        /**
         * When a load fails while the mask dialog is showing, the dialog is dismissed and
         * nativeGoback decides whether to ask the page or finish. A toast with the error details
         * appears in every case.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            CommonUtil.log("加载页面出错" + description + "errorCode:" + errorCode + "," + failingUrl);
            if (NewWebViewActivity.this.loadingDialog != null && NewWebViewActivity.this.loadingDialog.isShowing()) {
                NewWebViewActivity.this.loadingDialog.dismiss();
                NewWebViewActivity.this.nativeGoback();
            }

            CommonUtil.showToast(NewWebViewActivity.this, "加载页面出错" + description + "errorCode:" + errorCode + "," + failingUrl);
        }

        /**
         * Marks the page loaded and sends message 16 to reveal the WebView.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            NewWebViewActivity.this.pageLoaded = true;
            CommonUtil.log("加载  " + url + "  页面完成");
            NewWebViewActivity.this.uiHandler.sendEmptyMessage(16);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CommonUtil.log("加载开始" + url);
        }

        /**
         * URLs on the same host are loaded into this same WebView. Returning true in both branches
         * stops the WebView from loading the URL itself a second time.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 其他主机的网址交给系统浏览器打开，不在带 CSII 接口的页面里加载
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(NewWebViewActivity.this.baseUrl).getHost())) {
                NewWebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            NewWebViewActivity.this.webView.loadUrl(url);
            NewWebViewActivity.this.webView.invalidate();
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Refuse pages whose certificate cannot be verified
            handler.cancel();
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // 不弹框，但须确认，否则页面脚本一直停在 alert 处
            result.confirm();
            return true;
        }

        /**
         * Grants twice the size the page estimated, so 5 MB estimated gives a 10 MB quota.
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
            quotaUpdater.updateQuota(estimatedSize * 2L);
        }

        /**
         * Returning true marks console messages as handled, so the WebView does not log them
         * itself.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return true;
        }
    }
}
