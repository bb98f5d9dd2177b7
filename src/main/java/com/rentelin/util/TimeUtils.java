/*
 * Formats millisecond values as date-time text or as a Chinese hours, minutes and seconds
 * duration, and parses date strings using a pattern the caller supplies. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.rentelin.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	private static final String HOUR = "小时";
	private static final String SECOND = "秒";
	private static final String MINUTE = "分";
	private static final String DAY = "天";
	private static final String DATE_FORMAT1 = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_FORMAT2 = "yyyy-MM-dd";

	/**
	 * 获取当前日期
	 */

	public static String getCurrentDate() {
		long currentTime = System.currentTimeMillis();
		return millsToDate(currentTime);
	}

	/**
	 * 毫秒转时间字符
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	public static String millsToDate(long millis) {
		// Zero or negative input gives "" instead of the epoch date; the output uses the device's
		// default time zone.
		if (millis <= 0) {
			return "";
		}
		Date date = new Date(millis);
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT1);
		return format.format(date);
	}

	/**
	 * 毫秒转小时
	 * 
	 */

	public static String millsToTime(long millis) {
		// Example: 3725000 ms gives s=3725, m=62, s=5, h=1, m=2, so the result is "1小时2分5秒".
		// Anything under one second returns "".
		if (millis <= 0) {
			return "";
		}
		String text = "";
		// 秒
		long s = millis / 1000;
		if (s == 0) {
			return "";
		}

		// 分
		long m = (long) s / 60;
		if (m == 0) {
			text = s + SECOND;
			return text;
		}
		s = s % 60;

		// 小时
		long h = (long) m / 60;
		if (h == 0) {
			text = m + MINUTE + s + SECOND;
			return text;
		}
		m = m % 60;

		text = h + HOUR + m + MINUTE + s + SECOND;

		return text;
	}

	/**
	 * 将字符串转为时间
	 */

	@SuppressLint("SimpleDateFormat")
	public static Date stringToDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);

		Date day = null;

		try {
			// Returns null when parsing fails, so callers must check the result.
			day = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return day;
	}

}
