/*
 * Static helpers that read and write one value at a time in a single private SharedPreferences
 * file named PREFS_NAME. Each getter returns the supplied default when the key is absent, and each
 * setter writes its key through a fresh editor.
 */
package com.melvitix.whsmzx.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置存储：全应用共用一个 SharedPreferences 文件（PreferenceUtil 读写的是同一个文件）。
 */
public class PrefUtil {

    /** 偏好文件名 */
    public static final String PREFS_NAME = "whsmzx_prefs";

    /**
     * Protected rather than private so that PreferenceUtil can extend this class; none of the
     * methods needs an instance.
     */
    protected PrefUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so any Context a caller passes reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit() writes synchronously and blocks the calling thread until the file is saved; its
        // boolean result is ignored here and in the other setters.
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
