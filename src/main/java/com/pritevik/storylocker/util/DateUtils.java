/*
 * Formats the current time or a given date, and parses compact dates, through one formatter per
 * pattern held in static ThreadLocal fields. Each get() builds that thread's formatter on first
 * use, so threads never share a SimpleDateFormat instance.
 */
package com.pritevik.storylocker.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class DateUtils {
	private static ThreadLocal<DateFormat> dayFormatHolder = 
		new DayFormat();
	
	private static ThreadLocal<DateFormat> dateTimeFormatHolder = 
		new DateTimeFormat();

	@SuppressWarnings("unused")
	private static ThreadLocal<DateFormat> timeFormatHolder = 
		new TimeFormat();

	private static ThreadLocal<DateFormat> compactFormatHolder = 
		new CompactDateFormat();

	private static ThreadLocal<DateFormat> hourFormatHolder = 
		new HourFormat();

	@SuppressWarnings("unused")
    private static ThreadLocal<DateFormat> weekFormatHolder = 
		new WeekFormat();

	/**
	 * "yyyy-MM-dd"
	 */
	public static String formatToday(){
		return dayFormatHolder.get().format(new Date());
	}
	
	/**
	 * "yyyy-MM-dd HH:mm:ss"
	 */
	public static String formatNow(){
		return dateTimeFormatHolder.get().format(new Date());
	}
	
	/**
	 * "yyyyMMdd"
	 */
	public static String formatCompactToday(){
		return compactFormatHolder.get().format(new Date());
	}
	
	/**
	 * "yyyy-MM-dd HH"
	 */
	public static String formatCurrentHour(){
		return hourFormatHolder.get().format(new Date());
	}
	
	/**
	 * "yyyyMMdd"
	 */
	public static String formatCompact(Date date){
		return compactFormatHolder.get().format(date);
	}
	
	/**
	 * "yyyyMMdd"
	 */
	public static Date parseCompact(String date){
		// Null or empty text returns null. Text that does not parse is printed and also yields
		// null, so callers cannot tell the two cases apart.
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		
		try {
			return compactFormatHolder.get().parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

}
