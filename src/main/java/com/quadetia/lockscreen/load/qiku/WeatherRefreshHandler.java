/*
 * Drives a periodic refresh: each message requests the weather service and then reposts message 0
 * after refreshIntervalMillis, so one initial message keeps the loop going.
 */
package com.quadetia.lockscreen.load.qiku;

import android.os.Handler;
import android.os.Message;

/**
 * To process the weather refreshing action.
 * 
 */
final class WeatherRefreshHandler extends Handler {

    private WeatherManager weatherManager;

    WeatherRefreshHandler(WeatherManager weatherModule) {
        this.weatherManager = weatherModule;
    }

    @Override
    public final void handleMessage(Message msg) {
        WeatherManager.requestWeatherService(weatherManager.context);
        // Reschedules through the manager's refreshHandler field, so the loop repeats only while
        // that field holds a handler.
        weatherManager.refreshHandler.sendEmptyMessageDelayed(0,
                weatherManager.refreshIntervalMillis);
    }
}
