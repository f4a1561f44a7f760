/*
 * Posts one form-encoded request on a background thread and routes the JSON reply. The constructor
 * resolves the URL and stores the params and callback. Optional with* calls set a loading text,
 * which onPreExecute turns into a progress dialog, and doInBackground adds fixed fields and posts.
 * On the UI thread, handleResponse picks one path: success, forced logout, invalid user, a silent
 * or shown failure, or the network-error dialog. Session cookies live in the static cookieStore
 * shared by every task, and cleanup drops the callback, context and dialog once a reply is
 * handled.
 */
package com.melvitix.whsmzx.http;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.util.CommonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步HTTP请求
 */
public class NetworkRequestTask extends AsyncTask<Void, Void, JSONObject> {

	private JSONObject params;
	private String url;
	private HttpPost httpPost;
	Context context;
	/**
	 * Stays -10000 when no HTTP response arrived. Otherwise it holds the response status, which
	 * reaches onFailure as text, e.g. "500".
	 */
	private int statusCode = -10000;
	private ConcurrentHashMap<String, String> pendingResults;
	/**
	 * Maps a cookie name to its "name=value" pair. The map is shared by all tasks, so a later
	 * Set-Cookie with the same name replaces the earlier one.
	 */
	public static HashMap<String, String> cookieStore = new HashMap<String, String>();
	/**
	 * Only 1 triggers a request; any other value makes doInBackground return null.
	 */
	private int requestType;
	/**
	 * Null unless a with* method ran, and a progress dialog is shown only when it is set.
	 */
	private String loadingMessage;
	private Dialog progressDialog;
	private final String rejCodeKey = "_RejCode";
	private final String rejMsgKey = "_RejMsg";
	/**
	 * A _RejCode equal to this, ignoring case, or an empty _RejCode counts as success.
	 */
	private final String successCode = "000000";
	private ResponseCallback callback;
	/**
	 * Reset to 0 by NetworkErrorDismissListener.
	 */
	public static int errorDialogCount = 0;

	public NetworkRequestTask(Context context, String url, JSONObject params,
							  int requestType, ResponseCallback callback) {
		this.context = context;
		// A URL containing "http:" is used as given. A path such as "Timestamp.do" is appended to
		// Platform.baseUrl.
		if(url.contains("http:")){
			this.url = url;
		}else
			this.url = Platform.baseUrl + url;
		this.params = params;
		this.requestType = requestType;
		this.callback = callback;
		// Only this constructor calls CommonUtil.initialize.
		CommonUtil.initialize(context);
	}

	public NetworkRequestTask(Context context, String url, JSONObject params,
							  ResponseCallback callback) {
		this.context = context;
		if(url.contains("http:")){
			this.url = url;
		}else
			this.url = Platform.baseUrl + url;
		this.params = params;
		// Defaults to the form POST path.
		this.requestType = 1;
		this.callback = callback;
	}

	public NetworkRequestTask withDefaultLoading() {
		loadingMessage = context.getString(R.string.loading_msg);
		return this;
	}

	public NetworkRequestTask withLoadingMessage(String message) {
		// Null or empty falls back to loading_msg, so withLoadingMessage("") shows the default
		// text.
		if (TextUtils.isEmpty(message))
			loadingMessage = context.getString(R.string.loading_msg);
		else
			this.loadingMessage = message;
		return this;
	}

	public NetworkRequestTask withLoadingMessageRes(int messageRes) {
		return withLoadingMessage(context.getString(messageRes));
	}


	/**
	 * 异步请求
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog needs a live Activity window. For other contexts, or for a finishing
		// activity, the request runs without one.
		if (loadingMessage != null && context instanceof Activity
				&& context != null && !((Activity) context).isFinishing()) {
			progressDialog = CommonUtil.createLoadingDialog(context, loadingMessage);
			progressDialog.show();
		}
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		JSONObject result = null;
		switch (requestType) {
			case 1:
				// Null params become an empty object so that the fixed fields can be added.
				if (this.params == null) {
					this.params = new JSONObject();
				}
				// Runs off the UI thread, and the return value (null on any failure) is passed to
				// onPostExecute.
				result = this.postForm(context, url, this.params);
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * 异步返回
	 */
	@Override
	protected void onPostExecute(JSONObject result) {
		handleResponse(result);
	}

	protected void handleResponse(final JSONObject result) {
		super.onPostExecute(result);

		ApiRequests.log(this.url);

		// A task that was already cleaned up, or whose activity is closing, drops the reply
		// without calling back.
		if (context == null) {
			cleanup();
			return;
		} else {
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				cleanup();
				return;
			}
		}

		// A permission check without a reply ends silently; a reply goes to its callback.
		if (this.url.contains("CheckUserPermission.do") && result == null) {
			cleanup();
			return;
		}

		// A null result means there was no HTTP 200 reply, a parse or I/O error occurred, or
		// requestType was not 1.
		if (result == null) {
			// For these URLs the caller is told through onFailure with the status code, e.g.
			// "-10000" when no response came, and no dialog appears.
			if (url.contains("SessionInit") || url.contains("PadvertiseQuery") ||
					url.contains("SecretInfoQuery") || url.contains("GetCRMImg") ||
					url.contains("IphonePromotionList") || url.contains("GetUserImg") ||
					url.contains("PshoppingmallQuery") || url.contains("WelcomeInvestPrdRecommendQry")) {
				callback.onFailure(statusCode + "", context.getString(R.string.http_error_default));
				cleanup();
				return;
			}

			// Every other URL gets the shared network-error dialog and no callback.
			showNetworkError();
			cleanup();
		} else {
			// Success means _RejCode is missing, empty or "000000" in any case, and the whole
			// reply goes to onSuccess.
			if (CommonUtil.isEmpty(result.optString(rejCodeKey, ""))
					|| result.optString(rejCodeKey, "").equalsIgnoreCase(successCode)) {
				/*
				 * 请求成功
				 */
				callback.onSuccess(result);
				cleanup();
			} else {
				/*
				 * 请求失败
				 */
				if (context instanceof Activity && result.optString(rejCodeKey, "").equalsIgnoreCase("forceout")) {
					AlertDialogUtil.showMessageWithCallback(context, context.getString(R.string.http_error_forceout),
							new ForceOutDismissListener(NetworkRequestTask.this));

					// Only the progress dialog is closed. cleanup is skipped so that owner.context
					// stays set for the dismiss listener, which logs out and navigates with it.
					if(progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} else if (context instanceof Activity && result.optString(rejCodeKey, "").equalsIgnoreCase("role.invalid_user")) {
					AlertDialogUtil.showMessageWithCallback(context, context.getString(R.string.http_error_timeout),
							new InvalidUserDismissListener(NetworkRequestTask.this));

					if(progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} else {
					// The callback hears every other rejection before any message is shown, with
					// the server's _RejMsg or the default error text.
					callback.onFailure(result.optString(rejCodeKey, ""),
							result.optString(rejMsgKey, context.getString(R.string.http_error_default)));

					// An Application context gets a plain message instead of the error dialog.
					if (context instanceof Application) {
						String errMsg = result.optString(rejMsgKey, context.getString(R.string.http_error_default));
						AlertDialogUtil.showMessage(context, errMsg);
						cleanup();
					} else {
						String rejCode = result.optString(rejCodeKey, "");
						// For RelaAcctRegister.do, these three codes reach only the callback.
						if (url.contains("RelaAcctRegister.do")
								&& ("validate.idno.ilegal".equals(rejCode)
								|| "validation.acct.name.deffer".equals(rejCode)
								|| "validate.id.authent.failied".equals(rejCode))) {
							//这三个错误码不提示
							cleanup();
						} else {
							String errMsg = result.optString(rejMsgKey, context.getString(R.string.http_error_default));
							// A context that is neither an Application nor an Activity gets no
							// message, only the callback.
							if (context instanceof Activity) {
								AlertDialogUtil.showErrorMessage(context, errMsg);
							}
							cleanup();
						}

					}
				}
			}
		}

	}

	/**
	 * After this the task holds no context, callback or dialog, and any later handleResponse stops
	 * at its null-context check.
	 */
	private void cleanup() {
		callback = null;
		pendingResults = null;
		context = null;
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Adds the fixed fields, flattens every JSON value into a string form pair, posts with the
	 * common headers and parses a 200 body as JSON. Any other status, or any caught exception,
	 * yields null.
	 */
	private JSONObject postForm(Context context, String url, JSONObject params) {
		httpPost = null;
		HttpResponse response = null;
		ApiRequests.log("交易名==" + this.url + "----" + "WHSMZX 上送参数==" + params);
		try {
			// The caller's params object itself is modified.
			params.put("TerminalType", "ANDROID");
			params.put("_local", "zh_CN");
			params.put("BankId", "9999");
			params.put("_ChannelId", "PMBS");
			// A LoginType of "B" is kept; any other value is replaced with "C".
			if (JsonUtil.getString(params, "LoginType").equals("B")) {
				params.put("LoginType", "B");
			} else {
				params.put("LoginType", "C");
			}

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			Iterator<String> keyIterator = params.keys();
			while (keyIterator.hasNext()) {
				String k = keyIterator.next();
				if (params.get(k) == null)
					params.put(k, "");
				// Each value is sent through toString, so a nested object goes as its JSON text
				// and true goes as "true".
				nameValuePairs.add(new BasicNameValuePair(k, params.get(k).toString()));
			}

			httpPost = new HttpPost(url);
			httpPost = (HttpPost) addCommonHeaders(httpPost);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			response = HttpClientHelper.execute(context, httpPost);
			ApiRequests.log(response.getStatusLine().getStatusCode());
			statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				// Cookies are stored only from 200 replies.
				saveCookies(response);//保存Session
				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bufferedHttpEntity = null;
				if (entity != null) {
					// Buffering reads the whole body into memory before the finally block aborts
					// the connection.
					bufferedHttpEntity = new BufferedHttpEntity(entity);
				}
				String strResult = EntityUtils.toString(bufferedHttpEntity);
				ApiRequests.log("WHSMZX\t返回参数--" + strResult);
				// A body that is not JSON throws JSONException and yields null.
				return new JSONObject(strResult);
			}
		} catch (JSONException e) {
			ApiRequests.log("JSONException");
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			ApiRequests.log("UnsupportedEncodingException");
			e.printStackTrace();
			return null;
		} catch (ParseException e) {
			ApiRequests.log("ParseException");
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			ApiRequests.log("IOException");
			e.printStackTrace();
			return null;
		} finally {
			// Aborting here releases the connection on every path, including after the body has
			// been fully read.
			try {
				if (httpPost != null)
					httpPost.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached for any status other than 200.
		return null;
	}

	@Override
	protected void onCancelled() {
		// onPostExecute does not run for a cancelled AsyncTask, so cleanup must happen here.
		super.onCancelled();
		if (httpPost != null)
			httpPost.abort();
		cleanup();
	}

	private void showNetworkError() {
		if (context == null) {
			cleanup();
			return;
		} else {
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				cleanup();
				return;
			}
		}

		// While the count is 1, later failures are dropped silently until the open dialog is
		// dismissed.
		if (errorDialogCount == 0) {
			// Only a shown dialog closes the gate; its dismiss opens it again.
			if (context instanceof Activity) {
				AlertDialogUtil.showMessageWithCallback(context, "通讯异常，请稍后再试",
						new NetworkErrorDismissListener(NetworkRequestTask.this));
				errorDialogCount++;
			}
		}
	}

	private HttpRequestBase addCommonHeaders(HttpRequestBase httpRequestBase) {

		// Sends every stored cookie, e.g. "SID=abc;", or an empty Cookie header before any cookie
		// has been saved.
		httpRequestBase.addHeader("Cookie", getCookieHeader());
		httpRequestBase.addHeader("Connection", "Keep-Alive");
		httpRequestBase.addHeader("Accept", "*/*");
		httpRequestBase.addHeader("Accept-Language", "zh-cn");
		httpRequestBase.addHeader("User-Agent", "CSII-MOBILE-EBANK ANDROID");
		httpRequestBase.addHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=utf-8");

		return httpRequestBase;
	}

	public static String saveCookies(HttpResponse response) {
		Header[] headers = response.getAllHeaders();
		for (Header header : headers) {
			// The name is compared case-sensitively, so only a header named exactly "Set-Cookie"
			// is read.
			if (header.getName().equals("Set-Cookie")) {
				String cookieString = header.getValue();
				if (!cookieString.equals("")) {
					// Holds the full raw value of the last non-empty Set-Cookie, attributes
					// included.
					Platform.sessionCookie = header.getValue();
					// Keeps only the name=value part, so "SID=abc; Path=/" becomes "SID=abc",
					// stored under "SID".
					cookieString = cookieString.split(";")[0];
					String pairName = cookieString.substring(0,
							cookieString.indexOf("="));
					cookieStore.put(pairName, cookieString);
				}
			}
		}
		return getCookieHeader();
	}

	/**
	 * Appends a ';' after each pair, e.g. "a=1;b=2;". HashMap order is unspecified, so the pair
	 * order can vary.
	 */
	public static String getCookieHeader() {
		Iterator<String> traversal = cookieStore.keySet().iterator();
		StringBuffer cookieHeader = new StringBuffer();
		while (traversal.hasNext()) {
			String pairName = traversal.next();
			cookieHeader.append(cookieStore.get(pairName)).append(";");
		}
		return cookieHeader.toString();
	}


}
