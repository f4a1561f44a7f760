/*
 * Caches the display width and height in pixels in static fields; they stay 0 until initialize
 * runs and are not updated on rotation unless it is called again.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class Screen {

	public static int mWidth;
	public static int mHeight;

	/**
	 * 记下屏幕的宽、高（像素）
	 */
	public static void initialize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		mWidth = metrics.widthPixels;
		mHeight = metrics.heightPixels;
	}
}
