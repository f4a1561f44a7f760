/*
 * Shows prompts, error notices and confirm dialogs, and falls back to a long Toast on the
 * application context when the context is not a live Activity. Every message variant goes through
 * showTitledMessage, which chooses between dialog and Toast and wires the dismiss callback. The
 * confirm dialog wraps its View listeners in ButtonClickListener. isNetworkAvailable is a separate
 * check of the active network.
 */
package com.melvitix.whsmzx.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

/**
 * 提示框工具类。提示框只能挂在未关闭的 Activity 上；其他 Context（如 Application）改用 Toast。
 */
public class AlertDialogUtil {

    /**
     * 自定义提示内容的内边距（像素）。
     */
    public static final int dialogPaddingLeft = 40;
    public static final int dialogPaddingTop = 30;
    public static final int dialogPaddingRight = 40;
    public static final int dialogPaddingBottom = 10;

    private static final String TITLE = "提示";
    private static final String ERROR_TITLE = "错误提示";
    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    /**
     * 显示提示信息（一个确定按钮）。
     */
    public static void showMessage(Context context, String message) {
        showMessageWithCallback(context, message, null);
    }

    /**
     * 显示提示信息，提示框关闭后调用 listener（可为 null）。
     */
    public static void showMessageWithCallback(Context context, String message,
                                               DialogInterface.OnDismissListener listener) {
        showTitledMessage(context, TITLE, message, listener);
    }

    /**
     * 显示错误信息（一个确定按钮）。
     */
    public static void showErrorMessage(Context context, String message) {
        showTitledMessage(context, ERROR_TITLE, message, null);
    }

    /**
     * 显示确认框：取消、确定两个按钮，点击后关闭并调用对应的 listener（可为 null）。
     */
    public static void showConfirmDialog(Context context, String message,
                                         final View.OnClickListener cancelListener,
                                         final View.OnClickListener confirmListener) {
        // On the Toast fallback neither button listener runs, so a caller that needs the answer
        // gets no callback.
        if (!canShowDialog(context)) {
            showToast(context, message);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(TITLE);
        builder.setMessage(message);
        // The dialog is non-cancelable, so back and outside touches do not close it; one of the
        // two buttons is the only way out.
        builder.setCancelable(false);
        builder.setNegativeButton(CANCEL, new ButtonClickListener(cancelListener));
        builder.setPositiveButton(OK, new ButtonClickListener(confirmListener));
        builder.create().show();
    }

    /**
     * 当前是否有可用的网络连接。
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network, which counts as
        // unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void showTitledMessage(Context context, String title, String message,
                                          DialogInterface.OnDismissListener listener) {
        if (!canShowDialog(context)) {
            showToast(context, message);
            // The listener still runs so that callers waiting for dismissal go on; it receives
            // null instead of a DialogInterface and must not use that argument.
            if (listener != null) {
                listener.onDismiss(null);
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        // A null button listener is enough: the dialog closes itself when the button is tapped,
        // and that fires the dismiss listener.
        builder.setPositiveButton(OK, null);
        AlertDialog dialog = builder.create();
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
    }

    private static boolean canShowDialog(Context context) {
        // Anything other than an Activity, or an Activity already finishing, has no window fit to
        // host the dialog.
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    private static void showToast(Context context, String message) {
        // With a null context nothing is shown, yet showTitledMessage still calls its listener.
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 把对话框按钮的点击转给 View.OnClickListener，参数为被点的按钮。
     */
    private static class ButtonClickListener implements DialogInterface.OnClickListener {
        private final View.OnClickListener listener;

        ButtonClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (listener != null) {
                // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, and getButton turns it into the
                // Button view handed to the listener; the cast holds because only AlertDialog
                // instances are built here.
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        }
    }
}
