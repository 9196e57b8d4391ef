/*
 * Runs a weather refresh for every message the manager's handler receives, whatever its what
 * value. It checks the lbsstate flag, looks up the local city and reads its forecast through
 * WeatherUtils, then copies six fields into the manager's values map and calls refresh. If any
 * step yields nothing, the same six keys are set to empty strings and refresh still runs.
 */
package com.quadetia.lockscreen.load.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadetia.lockscreen.load.qiku.WeatherInfo;

final class WeatherHandler extends Handler {

	private WeatherManager manager;

	WeatherHandler(WeatherManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {

		// While appContext is null, no key changes and refresh is not called; the message only
		// reaches the base Handler.
		if (manager.appContext != null) {

			Context context = manager.appContext;

			if (WeatherUtils.isLbs2(context)) {
				String mCity = WeatherUtils.getLocaleCity2(context);
				if (!"".equals(mCity)) {
					WeatherInfo bean = WeatherUtils.getWeatherInfo2(context, mCity);
					if (bean != null) {

						manager.values.put("city_name", bean.cityName);
						manager.values.put("description", bean.description);
						manager.values.put("temperature", bean.temperature);
						manager.values.put("temperature_range", bean.temperatureRange);
						manager.values.put("weather_type", bean.weatherType);
						manager.values.put("wind", bean.wind);
						manager.refresh();
						super.handleMessage(msg);
						return;
					}
				}

			}
			// no weather available: clear all values
			manager.values.put("city_name", "");
			manager.values.put("description", "");
			manager.values.put("temperature", "");
			manager.values.put("temperature_range", "");
			manager.values.put("weather_type", "");
			manager.values.put("wind", "");
			// Refresh runs after clearing too, so listeners and ActionTracker see the empty city.
			manager.refresh();
		}
		super.handleMessage(msg);
	}
}
