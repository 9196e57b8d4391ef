/*
 * Receives weather broadcasts, stores their JSON on the WeatherManager and schedules one delayed
 * update, so bursts of broadcasts lead to a single parse.
 */
package com.quadetia.lockscreen.load.qiku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvotia.framework.util.LogEx;

/**
 * Weather broadcast receiver
 */
final class WeatherReceiver extends BroadcastReceiver {
    private WeatherManager weatherManager;

    WeatherReceiver(WeatherManager weatherModule) {
        this.weatherManager = weatherModule;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String appID = intent.getStringExtra("appID");
        // A broadcast with no appID is accepted. One whose appID differs from the expected value
        // is dropped.
        if (appID != null && !appID.equals("YOUR_WEATHER_APP_ID")) {
            return;
        } else {

            weatherManager.resultJson = intent.getStringExtra("WeatherResult");
            // 去抖动，如果变化太快，只存取最终数据。
            if (weatherManager.updateHandler == null) {
                // Created lazily, so the handler binds to the looper of the thread running the
                // first accepted broadcast.
                weatherManager.updateHandler = new WeatherUpdateHandler(weatherManager);
            }
            // While a message is still pending, a new broadcast only overwrites resultJson, so the
            // one update 500 ms after the first broadcast parses the latest JSON.
            if (weatherManager.updateHandler.hasMessages(0)) {
                LogEx.getInstance().d("VendorWeather",
                        "postUpdateWeather2Provider(), hasMessage, returned!");
            } else {
                weatherManager.updateHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }
}
