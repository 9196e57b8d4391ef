/*
 * A shared data provider for weather values. attach builds its WeatherManager once, and
 * pushWeatherData copies the manager's data into values and notifies listeners.
 */
package com.quadetia.lockscreen.load.qiku;

import android.content.Context;

public final class WeatherModule extends com.quadetia.engine.data.DataProvider {

    private WeatherManager weatherManager;
    private static WeatherModule instance = null;

    public static synchronized WeatherModule getInstance() {
        if (instance == null) {
            instance = new WeatherModule();
        }
        return instance;
    }

    @Override
    public final void attach(Context context) {
        // Later attach calls skip rebuilding the manager while appContext is non-null.
        if (appContext == null) {
            super.attach(context);
            weatherManager = new WeatherManager(context, this);
        }
    }

	/**
	 * Called by WeatherUpdateHandler after a parse that returns non-null.
	 */
	protected final void pushWeatherData() {
        weatherManager.fillWeatherMap(values);
        
        notifyChanged();
    }
}
