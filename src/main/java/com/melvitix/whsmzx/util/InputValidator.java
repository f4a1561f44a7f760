/*
 * Checks form fields before submission: each method reads one or two fields and either returns
 * true silently or shows a toast naming the first problem found and returns false. Text fields are
 * trimmed before checking, but password fields are read as typed. The ID check adds a weighted
 * checksum for 18-character numbers on top of the format test.
 */
package com.melvitix.whsmzx.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitix.whsmzx.common.PasswordEditText;

/**
 * 输入检查：每项检查不通过时自己提示，并返回 false。
 */
public class InputValidator {

    /**
     * One weight for each of the first 17 characters of an 18-character ID; the loop in isIdNo
     * reads exactly 17 entries.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11, so it must hold exactly 11 characters.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    private InputValidator() {
    }

    /** 交易密码：不能为空，须为6位数字 */
    public static boolean checkPassword(Context context, PasswordEditText passwordEdit) {
        // The password is not trimmed, so spaces count as characters and fail the digit test.
        String text = CommonUtil.getText(passwordEdit);
        if (text.length() == 0) {
            CommonUtil.showToast(context, "请输入密码");
            return false;
        }
        // matches tests the whole string, so "1234567" fails just as "12a456" does.
        if (!text.matches("\\d{6}")) {
            CommonUtil.showToast(context, "密码须为6位数字");
            return false;
        }
        return true;
    }

    /** 确认密码须与新密码相同 */
    public static boolean validateRepeat(Context context, PasswordEditText passwordEdit,
            PasswordEditText repeatEdit) {
        // Compares plaintext exactly; two empty fields count as equal, so emptiness has to be
        // checked separately.
        if (!CommonUtil.getText(passwordEdit).equals(CommonUtil.getText(repeatEdit))) {
            CommonUtil.showToast(context, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /** 手机号：11位，1开头 */
    public static boolean checkPhone(Context context, EditText phoneEdit) {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0) {
            CommonUtil.showToast(context, "请输入手机号码");
            return false;
        }
        // Exactly 11 digits starting with 1 after trimming; spaces or dashes inside the number
        // fail.
        if (!phone.matches("1\\d{10}")) {
            CommonUtil.showToast(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /** 短信验证码：不能为空 */
    public static boolean checkSmsCode(Context context, EditText codeEdit) {
        if (codeEdit.getText().toString().trim().length() == 0) {
            CommonUtil.showToast(context, "请输入验证码");
            return false;
        }
        return true;
    }

    /** 不能为空；提示用输入框的提示文字 */
    public static boolean checkFilled(Context context, TextView textView) {
        if (textView.getText().toString().trim().length() == 0) {
            CharSequence hint = textView.getHint();
            // The field's hint becomes the toast text; without a hint a generic prompt is shown.
            CommonUtil.showToast(context, hint != null && hint.length() > 0 ? hint.toString() : "请填写完整信息");
            return false;
        }
        return true;
    }

    /** 姓名：不能为空 */
    public static boolean checkName(Context context, EditText nameEdit) {
        if (nameEdit.getText().toString().trim().length() == 0) {
            CommonUtil.showToast(context, "请输入姓名");
            return false;
        }
        return true;
    }

    /** 身份证号：15位数字，或18位（末位可为X）且校验位正确 */
    public static boolean checkIdNo(Context context, EditText idEdit) {
        // Upper-casing lets a lowercase x in the last position pass the pattern and checksum.
        String id = idEdit.getText().toString().trim().toUpperCase();
        if (id.length() == 0) {
            CommonUtil.showToast(context, "请输入身份证号码");
            return false;
        }
        if (!isIdNo(id)) {
            CommonUtil.showToast(context, "请输入正确的身份证号码");
            return false;
        }
        return true;
    }

    private static boolean isIdNo(String id) {
        // 15-digit numbers get only the format check; no checksum is applied to them.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        // Sums each of the first 17 digits times its weight; the remainder of the sum by 11 picks
        // the expected last character. A sum of 22 gives index 0, so the ID must end in '1'; a sum
        // of 13 gives index 2, so it must end in 'X'.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }
}
