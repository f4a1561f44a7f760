/*
 * Static helpers for liveness detection: a null-safe Bundle string lookup, a global app-type flag,
 * and a loader that reads the raw detection model into a byte array.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.content.Context;
import android.os.Bundle;

import com.melvitix.whsmzx.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 活体检测工具
 */
public class Util {

	/** 应用类型：5 为检测时录制视频 */
	public static int APP_TYPE = 0;

	/**
	 * 取 Bundle 中的字符串，Bundle 为 null 或没有该值时返回默认值
	 */
	public static String getBundleString(Bundle bundle, String key, String defaultValue) {
		// A null Bundle and a missing key both give the default, so callers need no separate
		// check.
		if (bundle == null) {
			return defaultValue;
		}
		String value = bundle.getString(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * 读取活体检测模型（res/raw/livenessmodel），读取失败返回 null
	 */
	public static byte[] readModel(Context context) {
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(R.raw.livenessmodel);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			// Reads in 1 KB chunks until end of stream, so a model of any size is read whole.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Any read failure returns null instead of partial data, so callers must check for
			// null.
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed in every case, even when reading fails.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
