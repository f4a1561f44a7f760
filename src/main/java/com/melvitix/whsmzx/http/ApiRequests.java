/*
 * Builds the JSON parameters for each server call the app makes: server time, SMS verification
 * codes, a random token, the login pre-check and push token registration. Each method hands its
 * parameters to a NetworkRequestTask along with a ResponseCallback that carries the result to the
 * caller's widget or interface. Each method returns at once, and the reply is handled later on the
 * UI thread. One static loading dialog, separate from the per-task dialogs, is shared through
 * showLoadingDialog and dismissLoadingDialog. Debug output goes through log, which the request
 * task also uses.
 */
package com.melvitix.whsmzx.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DeviceInfo;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.SMSAuthCode;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;

/**
 * HTTP请求工具类
 */
public class ApiRequests {

    /**
     * Shared by every caller. It is created on the first show and set back to null only when a
     * showing dialog is dismissed, so the next show builds a new one.
     */
    private static Dialog loadingDialog = null;

    /**
     * Receives the decoded Content text of a Timestamp.do reply and is not called when the request
     * fails.
     */
    public interface ContentCallback {
        public void onResult(String content);
    }

    /**
     * Receives the _tokenName value from a GenToken.do reply.
     */
    public interface TokenNameCallback {
        void onResult(String _tokenName);
    }

    /**
     * 显示加载框
     */
    public static void showLoadingDialog(Activity activity, String msg) {
        // An existing dialog is reused as is, so a second call with another message keeps the
        // message the dialog was built with.
        if(loadingDialog == null) {
            loadingDialog = CommonUtil.createLoadingDialog(activity, msg);
        }

        if(!loadingDialog.isShowing()) loadingDialog.show();
    }

    public static void showDefaultLoadingDialog(Activity activity) {
        showLoadingDialog(activity, activity.getString(R.string.loading_msg));
    }

    /**
     * A dialog that exists but is not showing is left in place and is reused by the next show.
     */
    public static void dismissLoadingDialog() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Prints only when AppConfig.debugMode is on, and skips null messages.
     */
    public static void log(Object message) {
        if (AppConfig.debugMode) {
            if (message != null) {
                System.out.println("WHSMZX==" + message.toString());
            }
        }
    }

    public interface PreLoginCallback {
        public void onResult(JSONObject result);
    }

    /**
     * 从服务器获取时间戳
     */
    public static void getServerTime(Context context, final ContentCallback callback) {
        // The parameters start empty, but NetworkRequestTask still adds its fixed terminal,
        // locale, bank, channel and LoginType fields before posting.
        JSONObject params = new JSONObject();
        // The reply's Content field is decoded before the caller sees it.
        NetworkRequestTask task = new NetworkRequestTask(context, "Timestamp.do", params, new DecodedContentCallback(callback));
        task.withDefaultLoading().execute();
    }

    /**
     * 发送短信验证码
     */
    public static void sendAuthCode(Context context, String mobile, final SMSAuthCode authCode, String tokenMessage) {
        JSONObject params = new JSONObject();
        if (CommonUtil.isEmpty(tokenMessage))
            JsonUtil.putString(params, "TokenMessage", "sms.modtrspassword.msg");
        else

            JsonUtil.putString(params, "TokenMessage", tokenMessage);
        
        // 覆盖上面的TokenMessage，固定使用该模板
        JsonUtil.putString(params, "TokenMessage","sms.ChangePhoneNo.P");
        
        JsonUtil.putString(params, "TokenIndex", "1");
        JsonUtil.putString(params, "MobilePhone", mobile);
        // CreateFlag and TokenIndex are sent as the strings "true" and "1", not as JSON booleans
        // or numbers.
        JsonUtil.putString(params, "CreateFlag", "true");

        // On success the authCode countdown starts, and a rejection resets it. A network failure
        // shows the shared error dialog instead and never reaches this callback.
        NetworkRequestTask task = new NetworkRequestTask(context, "GenPhoneToken.do", params, new AuthCodeSendCallback(authCode));
        // An empty message makes the task fall back to the default loading text.
        task.withLoadingMessage("").execute();
    }

    public static void sendAuthCodeWithoutToken(Context context, String mobile, final SMSAuthCode authCode) {
        // Passing null selects the default-template branch in sendAuthCode.
        sendAuthCode(context, mobile, authCode, null);
    }

    public static void sendPhoneTokenForPublic(final Context context, final EditText phoneEt, String tokenMessage) {
        String phoneNum = phoneEt.getText().toString();
        // Both checks show a hint and return before any request is made.
        if (CommonUtil.isEmpty(phoneNum)) {
            AlertDialogUtil.showErrorMessage(context, context.getString(R.string.bindcard_phone_hint));
            return;
        }
        // The length is counted after trimming, so 11 digits with a leading space pass. The
        // untrimmed text is what gets sent.
        if (phoneNum.trim().length() != 11) {
            AlertDialogUtil.showErrorMessage(context, context.getString(R.string.bindcard_phone_hint1));
            return;
        }

        JSONObject params = new JSONObject();
        JsonUtil.putString(params, "TokenMessage", tokenMessage);
        JsonUtil.putString(params, "MobilePhone", phoneNum);

        // PhoneTokenCallback ignores both outcomes, so the caller gets no signal on success or on
        // rejection.
        NetworkRequestTask task = new NetworkRequestTask(context, "GenPhoneTokenForPublic.do", params, new PhoneTokenCallback());

        task.withLoadingMessage("").execute();
    }

    /**
     * 发送手机随机验证码
     */

    public static void sendResetPasswordToken(final Context context, final EditText idNoEt, final EditText userNameEt, final EditText telEt, final SMSAuthCode authCode, String tokenMessage) {
        // No field is validated here, and the values go out as typed. A rejection reply appears as
        // an error dialog when the context is an Activity.
        String idNo = idNoEt.getText().toString();
        String userName = userNameEt.getText().toString();
        String tel = telEt.getText().toString();

        JSONObject params = new JSONObject();
        JsonUtil.putString(params, "UserName", userName);
        JsonUtil.putString(params, "IdNo", idNo);
        JsonUtil.putString(params, "TokenMessage", tokenMessage);
        JsonUtil.putString(params, "MobilePhone", tel);
        
        // On success the countdown starts, and a rejection leaves it untouched.
        NetworkRequestTask task = new NetworkRequestTask(context, "ResetLoginPwdGenPhoneToken.do", params, new ResetPasswordTokenCallback(authCode));
        task.withLoadingMessage("").execute();
    }


    /**
     * 获取一个随机数
     */
    public static void getToken(Context context, final TokenNameCallback tokenNameCallback) {

        JSONObject tokenParam = new JSONObject();
        // The request has no parameters of its own, and the random value comes back in the reply's
        // _tokenName field.
        NetworkRequestTask tokenTask = new NetworkRequestTask(context, "GenToken.do", tokenParam, new TokenNameResultCallback
                (tokenNameCallback));
        tokenTask.withLoadingMessage("").execute();
    }

    /**
     * 手机验证码发送
     */
    public static void sendNjPhoneToken(Context context, String phoneNumber, String tokenMessage, final String
            savedTokenName, final EditText tokenEditText, final SMSAuthCode authCode) {
        JSONObject params = new JSONObject();
        JsonUtil.putString(params, "MobilePhone", phoneNumber);
        // When tokenMessage is empty, the sms.ChangePhoneNo.P template is used.
        if (CommonUtil.isEmpty(tokenMessage)) {
            JsonUtil.putString(params, "TokenMessage", "sms.ChangePhoneNo.P");
        } else {
            JsonUtil.putString(params, "TokenMessage", tokenMessage);
        }
        JsonUtil.putString(params, "TokenIndex", "1");

        // On success the countdown starts and the code returned in TokenContent is written into
        // tokenEditText.
        NetworkRequestTask task = new NetworkRequestTask(context, "GenPhoneTokenForPublicForNJ.do", params, new NjTokenFillCallback(authCode, tokenEditText));

        task.withDefaultLoading().execute();
    }

    /**
     * 手机验证码发送
     */
    public static void sendSpecNoPhoneToken(Context context, String phoneNumber, String tokenMessage, final String savedTokenName, final EditText tokenEditText, final SMSAuthCode authCode) {
        JSONObject params = new JSONObject();
        JsonUtil.putString(params, "MobilePhone", phoneNumber);
        if (CommonUtil.isEmpty(tokenMessage)) {
            JsonUtil.putString(params, "TokenMessage", "sms.ChangePhoneNo.P");
        } else {
            JsonUtil.putString(params, "TokenMessage", tokenMessage);
        }
        JsonUtil.putString(params, "TokenIndex", "1");

        // Uses the same parameters as sendNjPhoneToken but posts to GenPhoneTokenForSpecNo.do,
        // with the same countdown-and-fill handling on success.
        NetworkRequestTask task = new NetworkRequestTask(context, "GenPhoneTokenForSpecNo.do", params, new SpecNoTokenFillCallback(authCode, tokenEditText));
        task.withDefaultLoading().execute();
    }


    /**
     * Sends no MobilePhone field. CreateFlag is the string "true", and unlike sendNjPhoneToken
     * there is no TokenIndex.
     */
    public static void sendCreateFlagToken(Context context, String tokenMessage,
                                           final String savedTokenName, final EditText tokenEditText, final SMSAuthCode authCode) {
        JSONObject params = new JSONObject();
        if (CommonUtil.isEmpty(tokenMessage)) {
            JsonUtil.putString(params, "TokenMessage", "sms.ChangePhoneNo.P");
        } else {
            JsonUtil.putString(params, "TokenMessage", tokenMessage);
        }
        JsonUtil.putString(params, "CreateFlag", "true");

        // Uses the same GenPhoneToken.do endpoint as sendAuthCode, but the reply's TokenContent is
        // written into tokenEditText.
        NetworkRequestTask task = new NetworkRequestTask(context, "GenPhoneToken.do", params, new CreateFlagTokenFillCallback(authCode, tokenEditText));
        task.withDefaultLoading().execute();
    }


    /**
     * 登录预检查
     */
    public static void preLogin(final Activity activity, final PreLoginCallback callback) {
        JSONObject params = new JSONObject();
        // An empty string is sent when no LoginId has been stored.
        String loginId = PrefUtil.getString(activity, "LoginId", "");
        DeviceInfo deviceInfo=new DeviceInfo(activity);
        JsonUtil.putString(params, "LoginId", loginId);
        JsonUtil.putString(params, "Type", "HTTP.ANDROID");
        JsonUtil.putString(params, "NopwdLoginType", "C");
        // A null device id is sent as an empty string.
        JsonUtil.putString(params, "deviceToken", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));

        // Unlike the four-argument constructor, the five-argument one also calls
        // CommonUtil.initialize with the activity. requestType 1 selects the form POST path.
        NetworkRequestTask task = new NetworkRequestTask(activity, "nloginPre.do", params, 1, new PreLoginResponseCallback(callback, activity));
        task.withDefaultLoading().execute();
    }


    /**
     * 保存个推的PushToken
     */
    public static void savePushToken(JSONObject loginResult, Context context) {
        DeviceInfo deviceInfo = new DeviceInfo(context);
        // Initializes the push SDK on every call before reading its client id.
        PushManager pushManager = PushManager.getInstance();
        pushManager.initialize(context);
        String pushToken = pushManager.getClientid(context);


        JSONObject params = new JSONObject();
        JsonUtil.putString(params, "Type", AppConfig.pushType);
        JsonUtil.putString(params, "PushDeviceToken", pushToken);
        JsonUtil.putString(params, "DeviceType", "1");
        JsonUtil.putString(params, "DeviceDetail", deviceInfo.getDeviceDetail());
        JsonUtil.putString(params, "DeviceId", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));
        // Identity fields are copied from the login reply as JsonUtil.getString returns them.
        JsonUtil.putString(params, "IdNo", JsonUtil.getString(loginResult, "IdNo"));
        JsonUtil.putString(params, "IdType", JsonUtil.getString(loginResult, "IdType"));
        JsonUtil.putString(params, "CifNo", JsonUtil.getString(loginResult, "CifNo"));
        JsonUtil.putString(params, "CifName", JsonUtil.getString(loginResult, "CifName"));
        JsonUtil.putString(params, "SignType", "0");
        JsonUtil.putString(params, "OperFlag", "0");

        // No loading text is set, so no progress dialog appears, and PushTokenCallback ignores the
        // result. A network failure can still raise the shared error dialog when the context is an
        // Activity.
        NetworkRequestTask task = new NetworkRequestTask(context, "SavePushToken.do", params, new PushTokenCallback());
        task.execute();
    }


}
