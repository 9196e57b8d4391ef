/*
 * Gives each thread its own US-locale formatter for week-based year and week number, pattern
 * YYYY-ww.
 */
package com.pritevik.storylocker.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

 final class WeekFormat extends ThreadLocal<DateFormat> {
	 /**
	  * 返回周格式
	  */
	@Override
	protected DateFormat initialValue() {
		return new SimpleDateFormat("YYYY-ww",Locale.US);
	}

}
