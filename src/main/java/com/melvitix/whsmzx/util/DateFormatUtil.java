/*
 * Pads day and month numbers to two digits and lets a TextView hold a date picked from a dialog,
 * seeding the dialog from the date already in the text.
 */
package com.melvitix.whsmzx.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日期选择与日期数字格式。
 */
public class DateFormatUtil {

    private DateFormatUtil() {
    }

    /** 两位数字，不足补零：7 → "07" */
    public static String padTwoDigits(int n) {
        // Only values below 10 gain a leading zero; 123 stays "123".
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /**
     * 弹出日期选择框，初值取 TextView 中的 yyyy-MM-dd（没有时为今天），选定后写回 yyyy-MM-dd。
     */
    public static void showDatePicker(Context context, final TextView textView) {
        Calendar cal = Calendar.getInstance();
        String text = textView.getText() == null ? "" : textView.getText().toString();
        try {
            // Text that FormatUtils.dateFormat can't parse, including empty text, leaves the
            // calendar at the current date.
            cal.setTime(FormatUtils.dateFormat.parse(text));
        } catch (java.text.ParseException e) {
            // 不是日期时从今天开始
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar months start at 0, hence the + 1: picking March gives monthOfYear 2 and
                // writes "-03-".
                textView.setText(year + "-" + padTwoDigits(monthOfYear + 1) + "-" + padTwoDigits(dayOfMonth));
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
