/*
 * Converts compact digit strings (yyyyMMdd, yyMM, MMdd, HHmmss) into display forms, computes
 * "yyyy-MM-dd" dates relative to now, and formats amounts with thousands separators. Every date
 * calculation goes through the one static dateFormat, both to format and to parse. Empty or
 * too-short inputs generally yield "", "- -" or "--" rather than an exception.
 */
package com.melvitix.whsmzx.util;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class FormatUtils {
	/**
	 * 86,400,000 ms, held as an int, so products with it stay int unless one side is cast to long.
	 */
	public static int millisPerDay = 24 * 60 * 60 * 1000;

	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	public static String today() {
		return dateFormat.format(new Date());
	}

	public static String weekAgo() {
		// 7 * millisPerDay is 604,800,000, well inside int range.
		return dateFormat.format(new Date(System.currentTimeMillis()
				- (7 * millisPerDay)));
	}

	public static String daysAgo(int days) {
		Calendar curCal = Calendar.getInstance();
		curCal.setTimeInMillis(System.currentTimeMillis());
		// Calendar rolls across month and year borders, so 3 days before the 2nd of a month lands
		// in the previous month.
		curCal.add(Calendar.DAY_OF_MONTH, -days);
		return dateFormat.format(curCal.getTime());
	}

	public static String monthsAgo(int months) {
		Calendar curCal = Calendar.getInstance();
		curCal.setTimeInMillis(System.currentTimeMillis());
		// Calendar clamps the day when the target month is shorter, so one month before the 31st
		// of March gives the last day of February.
		curCal.add(Calendar.MONTH, 0 - months);
		return dateFormat.format(curCal.getTime());
	}

	/**
	 * Returns the first day of the current month: on the 10th, days is 9 and nine days are
	 * subtracted.
	 */
	public static String previousDayOfMonth() {
		int days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
		// int arithmetic stays below overflow for up to 24 days, so larger spans are subtracted in two steps
		if (days <= 24) {
			return dateFormat.format(new Date(System.currentTimeMillis()
					- (days * millisPerDay)));
		} else {
			// 24 days is 2,073,600,000 ms, just below the int maximum of 2,147,483,647. The
			// remainder, at most 6 days on the 31st, is subtracted separately.
			long extraMillis = (long) millisPerDay * 24;
			Date d1 = new Date(System.currentTimeMillis() - extraMillis);
			return dateFormat.format(new Date(d1.getTime() - ((days - 24) * millisPerDay)));
		}
	}

	/**
	 * An 8-character input is split 4/2/2, so "12345678" with "/" gives "1234/56/78"; any other
	 * input goes through nullToEmpty.
	 */
	public static String formatDateWithSeparator(String s, String separator) {
		if (!CommonUtil.isEmpty(s) && s.length() == 8) {
			String year = s.substring(0, 4);
			String month = s.substring(4, 6);
			String day = s.substring(6, 8);
			s = new StringBuffer().append(year).append(separator).append(month).append(separator)
					.append(day).toString();
		} else {
			s = CommonUtil.nullToEmpty(s);
		}
		return s;
	}

	/**
	 * Gives the absolute number of whole days between today and dateStr.
	 */
	public static int daysSince(String dateStr) {
		return daysBetween(FormatUtils.today(), dateStr);
	}

	public static int daysBetween(String dateStr1, String dateStr2) {
		long ms1 = parseMillis(dateStr2);
		long ms2 = parseMillis(dateStr1);
		// Math.abs makes the argument order irrelevant, and integer division drops any partial
		// day.
		return (int) (Math.abs(ms1 - ms2) / millisPerDay);
	}

	/**
	 * An unparseable string yields 0, which is the epoch, so callers treat bad input as a date in
	 * 1970.
	 */
	public static long parseMillis(String dateStr) {
		try {
			return dateFormat.parse(dateStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Any input of at least 8 characters uses its first 8, so "12345678xx" gives "1234年56月78日".
	 */
	public static String formatDateChinese(String s) {
		if (CommonUtil.isEmpty(s) || s.length() < 8) {
			s = CommonUtil.nullToEmpty(s);
		} else {
			String year = s.substring(0, 4);
			String month = s.substring(4, 6);
			String day = s.substring(6, 8);
			s = new StringBuffer().append(year).append("年").append(month).append("月")
					.append(day).append("日").toString();
		}
		return s;
	}

	/**
	 * The first two characters are the year, so "1234" gives "12年34月".
	 */
	public static String formatYearMonthChinese(String s) {
		if ((CommonUtil.isEmpty(s)) || (s.length() < 4)) {
			s = CommonUtil.nullToEmpty(s);
		} else {
			String year = s.substring(0, 2);
			String month = s.substring(2, 4);
			s = new StringBuffer().append(year).append("年").append(month).append("月")
					.toString();
		}
		return s;

	}

	/**
	 * Empty input or "0" gives "- -"; an 8-character value is dashed, and any other length is
	 * returned unchanged.
	 */
	public static String formatDateDashed(String s) {
		if (CommonUtil.isEmpty(s) || ("0".equals(s))) {
			return "- -";
		}
		if (s.length() == 8) {
			String year = s.substring(0, 4);
			String month = s.substring(4, 6);
			String day = s.substring(6, 8);
			s = new StringBuffer().append(year).append("-").append(month).append("-").append(day)
					.toString();
		}
		return s;
	}

	/**
	 * Dashes are stripped first, so already dashed input is rebuilt the same way; fewer than 8
	 * digits gives "--" with no space.
	 */
	public static String formatDateDashedFromAny(String s) {
		if (CommonUtil.isEmpty(s)) {
			return "";
		}
		if (s.contains("-")) {
			s = s.replaceAll("-", "");
		}
		if (s.length() < 8) {
			return "--";
		}
		return (s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8));
	}

	public static String formatAmount(String s) {
		return formatAmountWithScale(s, 2);
	}

	/**
	 * Trace for "-1234567.891" at scale 2: the sign is removed, then rounding half up gives
	 * 1234567.89. With the integer part "1234567", total is 7 and the loop runs (7-1)/3 = 2 times.
	 * The i=0 pass inserts at length-3, giving "1234,567". The i=1 pass inserts at length-7, since
	 * each comma already inserted shifts the cut by 4, giving "1,234,567". The result is
	 * "-1,234,567.89".
	 */
	public static String formatAmountWithScale(String s, int scale) {
		if (CommonUtil.isEmpty(s)) {
			return "0.00";
		}
		boolean nonNegative = true;
		if (!s.contains(".")) {
			s = s + ".00";
		}
		// The sign is removed so that the comma loop sees only digits; it is put back when the
		// result is assembled.
		if (s.charAt(0) == '-')
		{
			s = s.substring(1);
			nonNegative = false;
		}
		BigDecimal b = (new BigDecimal(s)).setScale(scale, BigDecimal.ROUND_HALF_UP);
		String[] ss = b.toString().split("\\.");
		String first = ss[0];
		// scale 0 leaves no fraction and no decimal point
		String last = ss.length > 1 ? "." + ss[1] : "";
		int total = first.length();
		// insert a thousands separator every three digits of the integer part
		for (int i = 0; i < Math.floor((total - 1) / 3); i++) {
			first = first.substring(0, first.length() - (i * 4 + 3)) + ","
					+ first.substring(first.length() - (i * 4 + 3));
		}
		String result = "";
		// nonNegative stays true for non-negative input; only a leading '-' clears it.
		if (nonNegative) {
			result = first + last;
		} else {
			result = "-" + first + last;
		}
		return result;
	}

	public static String formatMonthDay(String s) {
		if ((CommonUtil.isEmpty(s)) || (s.length() < 4)) {
			s = CommonUtil.nullToEmpty(s);
		} else {
			// "1231" gives "12.31"; longer input uses only its first four characters.
			String month = s.substring(0, 2);
			String day = s.substring(2, 4);
			s = new StringBuffer().append(month).append(".").append(day).append("").toString();
		}
		return s;
	}

	public static String formatTime(String time) {
		// Only exactly six characters are formatted, so "123456" gives "12:34:56"; anything else
		// gives "".
		if ((CommonUtil.isEmpty(time)) || (time.length() != 6)) {
			time = "";
		} else {
			String hour = time.substring(0, 2);
			String minutes = time.substring(2, 4);
			String second = time.substring(4, 6);
			time = new StringBuffer().append(hour).append(":").append(minutes).append(":")
					.append(second).toString();
		}
		return time;
	}

	/**
	 * Returns -1, 0 or 1 by epoch millis, and an unparseable date compares as the epoch.
	 */
	public static int compareDates(String date1, String date2) {
		Long milli1 = new Long(parseMillis(date1));
		Long milli2 = new Long(parseMillis(date2));
		return milli1.compareTo(milli2);
	}

	/**
	 * 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, and gives "1天1小时1分钟". Zero parts are
	 * omitted and seconds are never shown, so a duration under a minute gives "".
	 */
	public static String formatDuration(long duration) {
		StringBuffer sb = new StringBuffer();
		int day = (int) (duration / 1000 / 60 / 60 / 24);
		int hour = (int) (duration / 1000 / 60 / 60 % 24);
		int min = (int) (duration / 1000 / 60 % 60);
		int sec = (int) (duration / 1000 % 60);
		if (day > 0) {
			sb.append(day + "天");
		}
		if (hour > 0) {
			sb.append(hour + "小时");
		}
		if (min > 0) {
			sb.append(min + "分钟");
		}
		return sb.toString();
	}
	
	public static String formatDateChineseLoose(String s) {
		if (null == s) {
			return "";
		}
		s = s.trim();
		// The literal text "null" is treated like an empty value.
		if ("".equals(s) || "null".equals(s)) {
			return "";
		}
		if (s.contains("-")) {
			s = s.replaceAll("-", "");
		}
		if (s.length() < 8) {
			return "";
		}
		return s.substring(0, 4) + "年" + s.substring(4, 6) + "月"
				+ s.substring(6, 8) + "日";
	}

}
