/*
 * Converts between date strings, Date, Calendar and epoch values, and builds display strings for
 * elapsed time and relative dates. Most methods build a new SimpleDateFormat on each call, so no
 * formatter is shared between calls or threads. The parse helpers replace a failed parse with the
 * current time instead of throwing, and the format helpers fall back to yyyy-MM-dd when a pattern
 * is empty or invalid. Values are epoch milliseconds except where noted. Apart from the UTC and
 * GMT formatters, conversions use the device default time zone.
 */
package com.rentelin.util;

import android.content.Context;

import com.quality.supervise.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	public static final String DATE_MILL_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss";
	public static final String SIMPLE_PATTERN = "yyyy-MM-dd";
	public static final String CH_SIMPLE_PATTERN = "yyyy年MM月dd日";
	public static final String HH_MM_PATTERN = "HH:mm";
	public static final String P2P_PATTERN = "yyyy-MM-dd_HH-mm-ss";
	/**
	 * Milliseconds per second.
	 */
	public static final long MILLS = 1000;
	/**
	 * 86,400,000; the product fits in int before widening to long.
	 */
	public static final long ONE_DAY_MILLS = 1000 * 60 * 60 * 24;
	public static final long ONE_DAY_SECOND = 60 * 60 * 24;
	public static String DEFAULT_DATE_TIME_FORMAT = "yyyyMMddHHmmss";

	/**
	 * 将格式化的字符串时间转换成时间戳
	 *
	 * @param strDate
	 * @param pattern
	 * @return
	 */
	public static long dateToLong(String strDate, String pattern) {
		// No locale is given, so the default locale is used for month names and digits.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = new Date();
		try {
			// On any parse failure date keeps the current time, so callers get "now" instead of an
			// error.
			date = sdf.parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 将时间戳装换为时间
	 *
	 * @param lCurrentDate
	 * @param pattern
	 * @return
	 */
	public static String longToDate(long lCurrentDate, String pattern) {
		// lCurrentDate is in milliseconds.
		Date dt = new Date(lCurrentDate);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(dt);
	}

	public static String getTime(Calendar sdaSDATE) {
		String ret = "" + (1) + "-" + 0;
		ret += ("2");
		ret += ("0");
		ret += ("5");
		return ret;
	}

	/**
	 * 一天内显示 时:分，一周内显示 n 天前，否则显示日期
	 *
	 * @param context
	 * @param timestamp
	 * @return 全部还是用毫秒值比较好
	 */
	public static String secondsToString(Context context, long timestamp) {
		// Despite the method name, timestamp and the difference are in milliseconds.
		long oneDay = 1000 * 60 * 60 * 24;
		long seconds = System.currentTimeMillis() - timestamp;

		// 时间差小于一天的，显示 时:分
		if (seconds < oneDay) {
			int hours = (int) (seconds / (1000 * 60 * 60));
			String format = DateUtils.longToDate(timestamp, DateUtils.HH_MM_PATTERN);
			return format;
		}
		// Whole days are truncated: 3.5 days ago gives 3, and exactly seven days gives 7.
		if (seconds <= oneDay * 7 && seconds >= oneDay) {
			int days = (int) (seconds / oneDay);
			return context.getResources().getString(R.string.days_ago, Integer.valueOf(days));
		}

		// The three parts are passed as ints to the date string resource, so formatting such as
		// padding is up to that resource.
		String strYear = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(timestamp));
		String strMonth = new SimpleDateFormat("MM", Locale.getDefault()).format(new Date(timestamp));
		String strDay = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date(timestamp));
		String strDate = context.getResources().getString(R.string.date, Integer.parseInt(strYear), Integer.parseInt(strMonth), Integer.parseInt(strDay));
		return strDate;
	}

	/**
	 * 获取系统当前日期
	 *
	 * @return
	 */
	public static Date getCurrentDate() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * 获取当前时间的字符串，yyyy-MM-dd格式
	 *
	 * @return
	 */
	public static String getCurrentStringDate() {
		return convertDate2String(getCurrentDate(), SIMPLE_PATTERN);
	}

	public static String getCurrentStringDate(String parrent) {
		return convertDate2String(getCurrentDate(), parrent);
	}

	/**
	 * 将时间转换为具体格式的字符串
	 *
	 * @param date
	 *            日期
	 * @param pattern
	 *            格式
	 * @return
	 */
	public static String convertDate2String(Date date, String pattern) {
		SimpleDateFormat dateFormat;
		// A null or empty pattern means yyyy-MM-dd. A pattern that SimpleDateFormat rejects is
		// caught and falls back to the same format.
		if (pattern == null || pattern.equals(""))
			pattern = SIMPLE_PATTERN;
		try {
			dateFormat = new SimpleDateFormat(pattern);
		} catch (Exception e) {
			dateFormat = new SimpleDateFormat(SIMPLE_PATTERN);
		}
		return dateFormat.format(date);
	}

	/**
	 * 使用yyyy-MM-dd格式将字符串转换为Date
	 *
	 * @param date
	 * @return
	 */
	public static Date convertString2Date(String date) {
		return convertString2Date(date, SIMPLE_PATTERN);
	}

	/**
	 * 0 is treated as no date and gives an empty string; any other value is formatted as
	 * yyyy-MM-dd.
	 */
	public static String getStringDateByLong(long date) {
		if (date == 0) {
			return "";
		}

		return convertDate2String(new Date(date), "");
	}

	public static String getStringDateByLong(long date, String pattern) {
		if (date == 0) {
			return "";
		}

		return convertDate2String(new Date(date), pattern);
	}

	/**
	 * 将字符串转换为具体格式的Date
	 *
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static Date convertString2Date(String date, String pattern) {
		SimpleDateFormat dateFormat;
		if (pattern == null || pattern.equals(""))
			pattern = SIMPLE_PATTERN;
		try {
			dateFormat = new SimpleDateFormat(pattern);
		} catch (Exception e) {
			dateFormat = new SimpleDateFormat(SIMPLE_PATTERN);
		}
		try {
			// An unparsable string gives the current date and time rather than an exception.
			return dateFormat.parse(date);
		} catch (ParseException e) {
			return new Date();
		}
	}

	public static Calendar convertString2Cal(String date, String pattern) {
		SimpleDateFormat dateFormat;
		if (pattern == null || pattern.equals(""))
			pattern = SIMPLE_PATTERN;
		try {
			dateFormat = new SimpleDateFormat(pattern);
		} catch (Exception e) {
			dateFormat = new SimpleDateFormat(SIMPLE_PATTERN);
		}
		Calendar c = Calendar.getInstance();
		try {
			// A parse failure leaves the calendar at the current time.
			c.setTime(dateFormat.parse(date));
		} catch (ParseException e) {
			c.setTime(new Date());
		}
		return c;
	}

	/**
	 * 将一种格式的字符串转换为另外一种格式的字符串表示，格式为yyyy-MM-dd
	 *
	 * @param strDate
	 *            时间字符串
	 * @param srcPattern
	 *            原格式
	 * @return
	 */
	public static String formatStringDate(String strDate, String srcPattern) {
		// Reparses with srcPattern and prints as yyyy-MM-dd; an unparsable input prints today's
		// date.
		return convertDate2String(convertString2Date(strDate, srcPattern), SIMPLE_PATTERN);
	}

	/**
	 * 将一种格式的时间字符串转换为另外一种格式的时间字符串
	 *
	 * @param strDate
	 *            事件字符串
	 * @param srcPattern
	 *            原格式
	 * @param desPattern
	 *            新格式
	 * @return
	 */
	public static String formatStringDate(String strDate, String srcPattern, String desPattern) {
		return convertDate2String(convertString2Date(strDate, srcPattern), desPattern);
	}

	/**
	 * 将日期和时间转换为毫秒值 日期和时间组合成 yyyy-MM-dd HH:mm:ss格式
	 *
	 * @param date
	 *            格式为 yyyy-MM-dd
	 * @param time
	 *            格式为 HH:mm:ss
	 * @return
	 */
	public static long parseTime2Long(String date, String time) {
		// A null or blank date gives 0.
		if (date == null || "".equals(date.trim())) {
			return 0;
		}
		// If time is empty, we get default time,otherwise format should be
		// HH:mm:ss or you can only contain date info.
		time = "".equals(time) ? "00:00:00" : time;
		String newDate = date + " " + time;
		// If the combined string does not match DEFAULT_PATTERN, the result is the current time in
		// milliseconds.
		return convertString2Date(newDate, DEFAULT_PATTERN).getTime();

	}

	/**
	 * 将日期和时间转换为毫秒值 日期和时间为 yyyy-MM-dd HH:mm:ss格式
	 *
	 * @return
	 */
	public static long parseTime2Long(String strDate) {
		// A null or blank string gives 0; otherwise the string must match DEFAULT_PATTERN.
		if (strDate == null || "".equals(strDate.trim())) {
			return 0;
		}
		String newDate = "".equals(strDate) ? "00:00:00" : strDate;
		return convertString2Date(newDate, DEFAULT_PATTERN).getTime();

	}

	/**
	 * 计算两个时间相差的天数
	 *
	 * @param strBegin
	 *            开始时间，必须小于结束时间
	 * @param strEnd
	 *            结束时间
	 * @return
	 * @throws ParseException
	 */
	public static int daysBetween(String strBegin, String strEnd) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing in UTC makes both values exact midnights with no daylight-saving shift, so the
		// division below yields whole days.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(strBegin));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(strEnd));
		long time2 = cal.getTimeInMillis();
		// Division truncates toward zero: two days apart gives 2, and an end before the begin
		// gives a negative count.
		long between_days = (time2 - time1) / (1000 * 3600 * 24);

		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * 获取两个时间差
	 *
	 * @param time1
	 * @param time2
	 * @return
	 */
	public static String getTimeDifference(String time1, String time2) {
		// Any parse failure returns an empty string.
		try {
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date begin = sd.parse(time1);
			Date end = sd.parse(time2);
			// Whole days lead when there are any, and hours then stay in 0–23. For example,
			// 3,723,000 ms gives "1时2分3秒", and 90,000,000 ms gives "1天1时0分0秒".
			long between = (end.getTime() - begin.getTime());// 得到两者的毫秒数
			long day = between / (24 * 60 * 60 * 1000);
			long hour = (between / (60 * 60 * 1000) - day * 24);
			long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			return (day > 0 ? day + "天" : "") + hour + "时" + min + "分" + s + "秒";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取那一个月的天数
	 *
	 * @param year
	 * @param month
	 *            注意：这个month从0开始，与Calendar.MONTH一致
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getDaysByMonth(int year, int month) {
		// month is 0-based, so month 1 is February, and a leap year gives 29.
		Calendar time = new GregorianCalendar(year, month, 1);
		return time.getActualMaximum(Calendar.DATE);
	}

	/**
	 * //得到年份
	 *
	 * @return
	 */
	public static int getNowyear() {
		// Formats the current date as a four-digit year and parses it back to an int.
		return Integer.valueOf(convertDate2String(getCurrentDate(), "yyyy"));
	}

	/**
	 * 比较2个时间，1<2 ,返回-1;1=2,返回0;1>2,返回1;
	 *
	 * @param date1
	 * @param date2
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int compDate(Date date1, Date date2) {
		Calendar Acalendar = Calendar.getInstance();
		Calendar Bcalendar = Calendar.getInstance();
		Acalendar.clear();
		Acalendar.setTime(date1);
		Bcalendar.clear();
		Bcalendar.setTime(date2);
		// Calendar.compareTo compares the millisecond instants and returns -1, 0 or 1.
		return Acalendar.compareTo(Bcalendar);
	}

	/**
	 * //系统时间
	 *
	 * @return
	 */
	public static long getSysTolong() {
		Date dt = new Date();
		// Returns seconds, unlike most methods here, which use milliseconds.
		long lCurrentDate = dt.getTime() / 1000;
		return lCurrentDate;
	}

	/**
	 * 时间加减天数
	 */
	public static Date getDateAddDays(Date dateStr, int b) {
		Calendar c = Calendar.getInstance();
		c.setTime(dateStr);
		// Calendar.add rolls into the next or previous month or year, and a negative b moves back.
		c.add(Calendar.DAY_OF_MONTH, b);// 今天+i天
		return c.getTime();
	}

	public static String convertCal2String(Calendar cal, String pattern) {
		SimpleDateFormat dateFormat;
		Date date = cal.getTime();
		if (pattern == null || pattern.equals(""))
			pattern = SIMPLE_PATTERN;
		try {
			dateFormat = new SimpleDateFormat(pattern);
		} catch (Exception e) {
			dateFormat = new SimpleDateFormat(SIMPLE_PATTERN);
		}
		return dateFormat.format(date);
	}

	public static String convertLong2String(Long seconds, String pattern) {
		Calendar cal = Calendar.getInstance();
		// The parameter is used as milliseconds by setTimeInMillis.
		cal.setTimeInMillis(seconds);
		Date date = cal.getTime();
		SimpleDateFormat dateFormat;
		if (pattern == null || pattern.equals(""))
			pattern = SIMPLE_PATTERN;
		try {
			dateFormat = new SimpleDateFormat(pattern);
		} catch (Exception e) {
			dateFormat = new SimpleDateFormat(SIMPLE_PATTERN);
		}
		return dateFormat.format(date);
	}

	public static Calendar strToCal(String data, String pattern) {
		// Parsing goes through dateToLong, so an unparsable string gives a calendar at the current
		// time.
		long lSecond = dateToLong(data, pattern);
		Date dt = new Date(lSecond);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dt);
		return calendar;
	}

	public static Calendar longToCal(long second) {
		Date dt = new Date(second);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dt);
		return calendar;
	}

	public static String date2DateStr(Date date) {// yyyy-MM-dd
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		return dateFmt.format(date);
	}
	public static String date2DetailDateStr(Date date) {// yyyy-MM-dd HH:mm:ss
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFmt.format(date);
	}

	/**
	 *
	 * @param cal
	 *            获得默认的格式化date 2016-05-16
	 * @return
	 */
	public static String getDefaultDate(Calendar cal) {
		StringBuilder defaultDate = new StringBuilder();
		defaultDate.append(cal.get(Calendar.YEAR)).append('-');
		// Calendar.MONTH is 0-based, hence the +1. %02d pads, so month 5 prints as "05".
		defaultDate.append(String.format(Locale.CHINA, "%02d", (cal.get(Calendar.MONTH) + 1))).append('-');
		defaultDate.append(String.format(Locale.CHINA, "%02d", cal.get(Calendar.DAY_OF_MONTH)));
		return defaultDate.toString();
	}

	/**
	 *
	 * @param cal
	 *            获得默认的格式化 时间 16:36
	 * @return
	 */
	public static String getDefaultShortTime(Calendar cal) {
		StringBuilder defaultDate = new StringBuilder();

		// HOUR_OF_DAY gives 0–23, so 4 PM prints as "16".
		defaultDate.append(String.format(Locale.CHINA, "%02d", cal.get(Calendar.HOUR_OF_DAY))).append(':');
		defaultDate.append(String.format(Locale.CHINA, "%02d", cal.get(Calendar.MINUTE)));
		return defaultDate.toString();
	}

	/**
	 *
	 * @param cal
	 *            获得默认的格式化time 16:36:30
	 * @return
	 */
	public static String getDefaultTime(Calendar cal) {
		StringBuilder defaultDate = new StringBuilder();

		defaultDate.append(String.format(Locale.CHINA, "%02d", cal.get(Calendar.HOUR_OF_DAY))).append(':');
		defaultDate.append(String.format(Locale.CHINA, "%02d", cal.get(Calendar.MINUTE)));
		defaultDate.append(':');
		defaultDate.append(String.format(Locale.CHINA, "%02d", cal.get(Calendar.SECOND)));
		return defaultDate.toString();
	}

	/**
	 * 两个时间是否是同一天
	 * @param calendar1
	 * @param calendar11
	 * @return
	 */
	public static boolean isSameDay(Calendar calendar1, Calendar calendar11){
		if(calendar1 == null || calendar11 == null){
			return false;
		}
		// Each calendar's fields are read in its own time zone, so the same instant in two zones
		// can compare as different days.
		if(calendar1.get(Calendar.YEAR) == calendar11.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == calendar11.get(Calendar.MONTH) && calendar1.get(Calendar.DAY_OF_MONTH) == calendar11.get(Calendar.DAY_OF_MONTH)) {
			return true;
		}
		return false;
	}


	public static String parseDate(String dateStrUTC) {
		String dateStr = "";
		try {
			// The Z in DATE_MILL_PATTERN reads an offset such as +0800, so the parsed Date is an
			// absolute instant.
			SimpleDateFormat dfutc = new SimpleDateFormat(DATE_MILL_PATTERN);
			Date date = dfutc.parse(dateStrUTC);

			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Output is printed in GMT: an input at 08:00 with offset +0800 prints 00:00 of the
			// same day.
			df1.setTimeZone(TimeZone.getTimeZone("GMT"));
			dateStr = df1.format(date);
		} catch (ParseException e) {
			// On a parse failure the stack trace is printed and an empty string is returned.
			e.printStackTrace();
		}

		return dateStr;
	}

}
