/*
 * Static helpers that query the weather content provider for WeatherHandler: isLbs2 reads a flag,
 * getLocaleCity2 finds the local city, and getWeatherInfo2 builds a WeatherInfo for that city.
 * Each closes its cursor in finally and catches exceptions, giving the same fallback as an empty
 * result: false, an empty string or null.
 */
package com.quadetia.lockscreen.load.weather;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Time;

import com.velvotia.framework.util.LogEx;
import com.quadetia.lockscreen.load.qiku.WeatherInfo;
import com.quadetia.engine.data.WeatherProviderFactory;

import java.text.SimpleDateFormat;

public final class WeatherUtils {

	private static final Uri LOCAL_WEATHER_URI = Uri
			.parse("content://com.vivo.weather.provider/localweather");
	private static final Uri CITY_ORDER_URI = Uri
			.parse("content://com.vivo.weather.provider/cityorder");
	private static final Uri WEATHER_MESSAGE_URI = Uri
			.parse("content://com.vivo.weather.provider/weathermessage");

	/**
	 * 是否打开Lbs
	 */
	public static boolean isLbs2(Context context) {
		Cursor cursor = null;
		boolean isLbs = false;
		try {

			cursor = context.getContentResolver().query(
					LOCAL_WEATHER_URI, null, "_id=1", null, null);
			// Only the row with _id 1 counts, and only when its lbsstate column exists and holds
			// exactly 1; a missing row or column gives false.
			if ((cursor != null)
					&& (cursor.moveToFirst())) {
				int lbsIndex = cursor.getColumnIndex("lbsstate");
				if (lbsIndex >= 0 && cursor.getInt(lbsIndex) == 1) {
					isLbs = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		LogEx.getInstance().d("VivoWeatherUtils", "isLbs() return " + isLbs);
		return isLbs;
	}

	/**
	 * 获得本地城市名
	 */
	public static String getLocaleCity2(Context context) {
		Cursor cursor = null;
		String city = "";
		try {
			// Matches rows whose local column equals the literal string local and takes the city
			// of the first one.
			cursor = context.getContentResolver().query(
					CITY_ORDER_URI, null, "local=?", new String[] { "local" },
					null);

			if (cursor != null && cursor.moveToFirst()) {
				int cityIndex = cursor.getColumnIndex("city");
				if (cityIndex >= 0) {
					city = cursor.getString(cityIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		LogEx.getInstance().d("VivoWeatherUtils", "getLocaleCity(),city=" + city);
		return city;
	}

	/**
	 * 获取天气信息
	 */
	public static WeatherInfo getWeatherInfo2(Context context, String city) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMdd");
			Time today = new Time();
			today.setToNow();
			long todaylMillis = today.normalize(true);
			String curDateTime = dateFormat.format(Long
					.valueOf(todaylMillis));
			// query range covers today and the next four days
			today.monthDay += 4;
			// Time.normalize rolls day overflow into the next month, e.g. day 29 of a 30-day month
			// plus 4 becomes day 3, so the window covers five dates.
			long ETA = today.normalize(true);
			String futureDateTime = dateFormat.format(Long
					.valueOf(ETA));

			Cursor cursor = null;

			try {
				cursor = context.getContentResolver().query(
						WEATHER_MESSAGE_URI, null,
						"city=? AND date>=? AND date<=?",
						new String[] { city, curDateTime, futureDateTime },
						null);

				// Only the first row is read and no sort order is given, so the provider's row
				// order decides which day is used.
				if ((cursor != null) && (cursor.moveToFirst())) {
					int conditionIndex = cursor.getColumnIndex("condition");
					int bodytempIndex = cursor.getColumnIndex("bodytemp");
					cursor.getColumnIndex("low");
					int highIndex = cursor.getColumnIndex("high");
					int directionIndex = cursor
							.getColumnIndex("direction");
					int windIndex = cursor.getColumnIndex("wind");

					WeatherInfo info = new WeatherInfo();
					info.cityName = city;

					info.description = cursor.getString(conditionIndex);
					// Temperatures are read as integers with ℃ appended, e.g. bodytemp 23 gives
					// "23℃"; the range holds only the high value.
					info.temperature = String.valueOf(cursor
							.getInt(bodytempIndex)) + "℃";
					info.temperatureRange = String.valueOf(cursor.getInt(highIndex))
							+ "℃";

					info.wind = (cursor.getString(windIndex) + cursor
							.getString(directionIndex));

					// The condition text keys conditionTypes; an unmapped condition gives type
					// "0".
					Integer type = (Integer) WeatherProviderFactory.conditionTypes
							.get(info.description);

					if (type == null) {
						info.weatherType = ("0");
					} else {
						info.weatherType = (String.valueOf(type));
					}

					LogEx.getInstance().d("VivoWeatherUtils",
							"getWeatherInfo(), info=" + info);
					return info;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Reached when no row matched, the cursor was null, or an exception was caught.
		return null;
	}
}
