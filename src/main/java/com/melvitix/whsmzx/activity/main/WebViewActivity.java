/*
 * Shows the page named by the url extra in a WebView, titled from the title extra. Links load
 * inside the same view, except tel: links, which open the dialer, and the back key walks the page
 * history before leaving. Default zoom is picked from screen density. Each start posts a delayed
 * message to PermissionCheckHandler, and pageVisible records whether the activity is between
 * onStart and onStop.
 */
package com.melvitix.whsmzx.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.util.StringUtil;

/**
 * 网页展示页面，支持拨打电话链接
 *
 */
public class WebViewActivity extends BaseActivity {
	private WebView webView;

	private String url;

	/**
	 * True from onStart until onStop; nothing else in this class sets it.
	 */
	boolean pageVisible = true;

	Handler handler = new PermissionCheckHandler(this);

	@Override
	public void setCurrentView() {
		setContentView(R.layout.activity_webview);
		setTitleBar(TitleBarHelper.STYLE_BACK, "");
		initWebView();
		loadUrlFromIntent();
	}

	@JavascriptInterface
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 支持JavaScript
		settings.setAllowFileAccess(true);// 开启文件访问
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);// 开启WebView对viewport属性的支持
		settings.setLoadWithOverviewMode(true);// 自适应屏幕
		// Caching is off, so each load goes to the network; app cache is disabled as well.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Database and DOM storage are on so pages can use web storage; QuotaChromeClient grows
		// the database quota when it runs out.
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);// 是否打开本地DOM
		settings.setAppCacheEnabled(false);
		settings.setSupportZoom(true);
		setWebViewZoom(this, settings);

		settings.setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new TelWebViewClient());
		webView.setWebChromeClient(new QuotaChromeClient());
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		webView.requestFocus();
		settings.setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new TelWebViewClient());
	}

	private void loadUrlFromIntent() {
		Intent startingIntent = getIntent();
		String title = StringUtil.toSafeString(startingIntent.getStringExtra("title"));
		this.setTitleText(title);
		url = StringUtil.toSafeString(startingIntent.getStringExtra("url"));
		// Only when the url equals this one fixed string is the stored MobilePhone preference
		// appended, which is empty if none is stored.
		if ("https://www.quyiyuan.com/third/?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&phoneNumber="
				.equals(url)) {
			url = url + PrefUtil.getString(this, "MobilePhone", "");
		}
		webView.loadUrl(url);
	}
	public static void setWebViewZoom(Context context, WebSettings settings) {
		final float density = getDensity(context);
		// Exact float comparison: 0.75 gives CLOSE, 1.0 gives MEDIUM, and any other density, such
		// as 1.5 or 2.0, gives FAR.
		if (density == 0.75) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (density == 1.0) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
	}
	private static float getDensity(final Context context) {
		return getDisplayMetrics(context).density;
	}
	public static DisplayMetrics getDisplayMetrics(final Context context) {
		return context.getResources().getDisplayMetrics();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键操作
		boolean handled = true;
		// Back steps through the WebView history while there is any; on the first page it falls to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 设置增加localstorage和database的容量限制
	 *
	 */
	public class QuotaChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedSize,
				long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; for example, an estimate of 5 MB gives a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
			super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedSize, totalQuota, quotaUpdater);
		}
	}

	private class TelWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links go to ACTION_DIAL, which fills in the number without calling, and every
			// other url loads in this WebView; returning true tells the WebView not to load the
			// url itself.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				WebViewActivity.this.startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 页面加载完毕
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书校验失败时取消请求
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 加载错误时调用
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		pageVisible = true;
		// Each onStart queues message 2 on the handler after 3000 ms; onStop does not remove it.
		handler.sendEmptyMessageDelayed(2, 3 * 1000);
	}

	@Override
	public void onStop() {
		pageVisible = false;
		super.onStop();
	}
}
