/*
 * Formats a millisecond timestamp as a compact digit string in the default time zone, used for
 * session ids and file names.
 */
package com.melvitix.whsmzx.activity.face.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class ConUtil {

	/**
	 * 时间戳（毫秒）格式化为 yyyyMMddHHmmssSSS，用作检测会话号和文件名
	 */
	public static String getFormatterTime(long time) {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(time));
	}
}
