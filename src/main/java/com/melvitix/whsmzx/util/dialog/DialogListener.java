/*
 * Implementers must supply both methods, one for each button outcome.
 */
package com.melvitix.whsmzx.util.dialog;

/**
 * 对话框按钮回调。
 */
public interface DialogListener {

    void onConfirm();

    void onCancel();
}
