package com.ralnorix.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/** The form the server sends, e.g. 2015-03-08 14:05:00. */
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getStringDate() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe to
		// share.
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}

	/** Null when the text is not in the server's form. */
	public static Date StringToDate(String str) {
		// Parsing with a ParsePosition returns null on failure instead of throwing.
		return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(str, new ParsePosition(0));
	}

	/** 2015年03月08日 14:05; text not in the server's form is returned as it is. */
	public static String dateToZh(String str) {
		return format(str, "yyyy年MM月dd日 HH:mm");
	}

	/** 03月08日 */
	public static String dateToZhShort(String str) {
		return format(str, "MM月dd日");
	}

	public static String getAccurateTime(Date date) {
		// Counts whole minutes, rounded down: 90 minutes gives 1小时前 and 47 hours gives 1天前. A
		// future date gives 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		// From 30 days on, only the plain date is shown.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	private static String format(String str, String pattern) {
		Date date = StringToDate(str);
		return date == null ? str : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
