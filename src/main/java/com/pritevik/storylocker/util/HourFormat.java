/*
 * Gives each thread its own US-locale yyyy-MM-dd HH formatter, which truncates times to the hour.
 */
package com.pritevik.storylocker.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

 final class HourFormat extends ThreadLocal<DateFormat> {

	@Override
	protected DateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
	}

}
