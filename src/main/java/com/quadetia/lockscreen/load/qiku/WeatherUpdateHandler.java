/*
 * Runs the update scheduled by WeatherReceiver: it parses the stored JSON into currentWeather and,
 * on success, has the provider publish it.
 */
package com.quadetia.lockscreen.load.qiku;

import android.os.Handler;
import android.os.Message;

import com.velvotia.framework.util.LogEx;

/**
 * To handle the updating via broadcast asynchronously
 */
final class WeatherUpdateHandler extends Handler {
    
    private WeatherManager weatherManager;

    WeatherUpdateHandler(WeatherManager weatherModule) {
        this.weatherManager = weatherModule;
    }

    @Override
    public final void handleMessage(Message msg) {
        LogEx.getInstance().d("VendorWeather", "updateWeather2Provider start");
        weatherManager.currentWeather = weatherManager.parseWeather();
        // A failed parse leaves currentWeather null and pushes nothing, so listeners are not
        // notified.
        if (weatherManager.currentWeather != null) {
            weatherManager.callback.pushWeatherData();

            LogEx.getInstance().d("VendorWeather", "updateWeather2Provider end");
        }
    }
}
