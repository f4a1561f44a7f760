/*
 * Static helpers for NFC code: a log tag builder, NFC and network state checks, a spinner dialog
 * the user cannot close, and toast factories. None of them keeps state, and the dialog and toasts
 * are only created, so callers must show them.
 */
package com.melvitix.whsmzx.nfc;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.widget.Toast;

/**
 * description : (NfcUtils:NFC工具类)
 * 
 */
public class NfcUtils {
    private static final String TAG_PREFIX = "HKBC.";
    private static String TAG = getTag(NfcUtils.class);

    /**
     * Puts the prefix before the simple class name, so NfcUtils gets the tag "HKBC.NfcUtils".
     */
    public static String getTag(Class<?> clazz) {
        return TAG_PREFIX + clazz.getSimpleName();
    }

    /**
     * description : (isNfcEnabled:NFC是否可用)
     */
    public static boolean isNfcEnabled(Context context) {
        NfcAdapter nfcAdapter = ((NfcManager) context
                .getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
        // False both when the device has no NFC adapter and when NFC is switched off.
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    /**
     * 创建一个不停转且不可取消的进度框
     */
    public static ProgressDialog createProgressDialog(Context context, String title,
            String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Neither the back key nor a touch outside can close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * description : (isNetworkAvailable:网络是否已连接)
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists that is both available and connected;
        // with no active network the result is false.
        if (networkInfo == null || !networkInfo.isAvailable()
                || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * 创建短时提示，不会自动显示
     */
    public static Toast makeShortToast(Context context, String message) {

        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast makeShortToast(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * 创建长时提示，不会自动显示
     */
    public static Toast makeLongToast(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_LONG);
    }

    public static Toast makeLongToast(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_LONG);
    }
}
