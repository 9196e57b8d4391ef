/*
 * Gives each thread its own US-locale yyyyMMdd SimpleDateFormat, since SimpleDateFormat keeps
 * mutable internal state.
 */
package com.pritevik.storylocker.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

 final class CompactDateFormat extends ThreadLocal<DateFormat> {

	@Override
	protected DateFormat initialValue() {
		return new SimpleDateFormat("yyyyMMdd",Locale.US);
	}

}
