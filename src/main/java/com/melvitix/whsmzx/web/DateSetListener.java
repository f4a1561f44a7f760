/*
 * Stores a date picked in a DatePickerDialog into a shared Calendar and forwards it as a
 * yyyy-MM-dd string to the activity's uiHandler. The Calendar is written in place, so whoever
 * supplied it sees the new year, month and day, while its time fields stay as they were.
 */
package com.melvitix.whsmzx.web;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final NewWebViewActivity.MyJavaScriptInterface owner;
    private final Calendar calendar;

    DateSetListener(NewWebViewActivity.MyJavaScriptInterface owner, Calendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, monthOfYear);
        this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = dateFormat.format(this.calendar.getTime());

        Bundle bundle = new Bundle();
        bundle.putString("date", dateStr);
        Message message = new Message();
        // The handler tells this message apart by what 9 and reads the text from the bundle key
        // date.
        message.what = 9;
        message.setData(bundle);
        this.owner.activity.uiHandler.sendMessage(message);
    }
}
