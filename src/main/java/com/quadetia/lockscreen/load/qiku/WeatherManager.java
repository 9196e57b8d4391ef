/*
 * Fetches weather from an external weather app and turns it into display values. The constructor
 * registers a receiver for the app's result broadcast, asks the app's request service for a fixed
 * set of fields, and schedules a delayed refresh message. parseWeather reads the raw JSON held in
 * resultJson and builds a WeatherInfo, mapping the vendor's "wea" code through the two static
 * tables. fillWeatherMap copies currentWeather into a caller's map. resultJson, currentWeather and
 * lastCity are instance state shared across these steps.
 */
package com.quadetia.lockscreen.load.qiku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.velvotia.framework.util.LogEx;
import com.quadetia.ads.ActionTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherManager {
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms, which fits in int arithmetic before widening; the
     * constructor uses it as the delay of the first refresh message.
     */
    static long refreshIntervalMillis = 4 * 60 * 60 * 1000;// default 4 hour

    /**
     * Keys are the vendor "wea" codes as strings and values are Integer display types; several
     * codes share a type, e.g. "4" and "5" both give 7. parseWeather uses 0 for any code not
     * listed.
     */
    public static HashMap weatherTypeCodes = new HashMap();

    /**
     * Uses the same keys as weatherTypeCodes; a code not listed yields a null description in
     * parseWeather.
     */
    public static HashMap weatherDescriptions = new HashMap();

    Context context;

    Handler refreshHandler;

    /**
     * Raw JSON from the weather app; while it is null, parseWeather returns null.
     */
    String resultJson = null;

    Handler updateHandler;

    /**
     * Last parsed result; parseWeather falls back to it when the JSON can't be read, and
     * fillWeatherMap adds nothing while it is null.
     */
    WeatherInfo currentWeather;

    /**
     * Starts as "" so the first city parsed normally counts as a change and is reported to
     * ActionTracker.
     */
    private String lastCity = "";
    
    private BroadcastReceiver weatherReceiver = new WeatherReceiver(this);

    WeatherModule callback;

    static {
        weatherTypeCodes.put("0", 0);
        weatherTypeCodes.put("1", 1);
        weatherTypeCodes.put("2", 2);
        weatherTypeCodes.put("3", 8);
        weatherTypeCodes.put("4", 7);
        weatherTypeCodes.put("5", 7);
        weatherTypeCodes.put("6", 12);
        weatherTypeCodes.put("7", 11);
        weatherTypeCodes.put("8", 10);
        weatherTypeCodes.put("9", 9);
        weatherTypeCodes.put("10", 6);
        weatherTypeCodes.put("11", 5);
        weatherTypeCodes.put("12", 4);
        weatherTypeCodes.put("13", 14);
        weatherTypeCodes.put("14", 17);
        weatherTypeCodes.put("15", 16);
        weatherTypeCodes.put("16", 15);
        weatherTypeCodes.put("17", 13);
        weatherTypeCodes.put("18", 3);
        weatherTypeCodes.put("19", 12);
        weatherTypeCodes.put("20", 19);
        weatherTypeCodes.put("21", 10);
        weatherTypeCodes.put("22", 9);
        weatherTypeCodes.put("23", 6);
        weatherTypeCodes.put("24", 5);
        weatherTypeCodes.put("25", 4);
        weatherTypeCodes.put("26", 16);
        weatherTypeCodes.put("27", 15);
        weatherTypeCodes.put("28", 13);
        weatherTypeCodes.put("29", 23);
        weatherTypeCodes.put("30", 21);
        weatherTypeCodes.put("31", 18);
        weatherTypeCodes.put("32", 20);
        weatherTypeCodes.put("33", 20);
        weatherTypeCodes.put("34", 17);
        weatherTypeCodes.put("35", 3);
        weatherTypeCodes.put("53", 24);

        weatherDescriptions.put("0", "晴");
        weatherDescriptions.put("1", "多云");
        weatherDescriptions.put("2", "阴");
        weatherDescriptions.put("3", "阵雨");
        weatherDescriptions.put("4", "雷阵雨");
        weatherDescriptions.put("5", "雷阵雨并伴有冰雹");
        weatherDescriptions.put("6", "雨夹雪");
        weatherDescriptions.put("7", "小雨");
        weatherDescriptions.put("8", "中雨");
        weatherDescriptions.put("9", "大雨");
        weatherDescriptions.put("10", "暴雨");
        weatherDescriptions.put("11", "大暴雨");
        weatherDescriptions.put("12", "特大暴雨");
        weatherDescriptions.put("13", "阵雪");
        weatherDescriptions.put("14", "小雪");
        weatherDescriptions.put("15", "中雪");
        weatherDescriptions.put("16", "大雪");
        weatherDescriptions.put("17", "暴雪");
        weatherDescriptions.put("18", "雾");
        weatherDescriptions.put("19", "冻雨");
        weatherDescriptions.put("20", "沙尘暴");
        weatherDescriptions.put("21", "小雨-中雨");
        weatherDescriptions.put("22", "中雨-大雨");
        weatherDescriptions.put("23", "大雨-暴雨");
        weatherDescriptions.put("24", "暴雨-大暴雨");
        weatherDescriptions.put("25", "大暴雨-特大暴雨");
        weatherDescriptions.put("26", "小雪-中雪");
        weatherDescriptions.put("27", "中雪-大雪");
        weatherDescriptions.put("28", "大雪-暴雪");
        weatherDescriptions.put("29", "浮尘");
        weatherDescriptions.put("30", "扬沙");
        weatherDescriptions.put("31", "强沙尘暴");
        weatherDescriptions.put("32", "飑");
        weatherDescriptions.put("33", "龙卷风");
        weatherDescriptions.put("34", "弱高吹雪");
        weatherDescriptions.put("35", "轻雾");
        weatherDescriptions.put("53", "霾");
    }

    public WeatherManager(Context context, WeatherModule callback) {
        this.context = context;

        refreshHandler = new WeatherRefreshHandler(this);

        // Registered before the request below, so a result broadcast sent in reply to it has a
        // receiver.
        context.registerReceiver(weatherReceiver, 
                new IntentFilter("com.icoolme.android.weather.WEATHER_RESULT"));

        this.callback = callback;

        requestWeatherService(context);

        // Posts message 0 to refreshHandler after refreshIntervalMillis; what that message does is
        // decided by WeatherRefreshHandler.
        refreshHandler.sendEmptyMessageDelayed(0, refreshIntervalMillis);
    }

    /**
     * push the weather information from the Weather application
     */
    static void requestWeatherService(Context context) {

        // With no context the request is silently skipped.
        if (context == null)
            return;
        Intent intent = new Intent();
        intent.putExtra("defaultCity", true);
        intent.putExtra("autoSendIfChange", true);
        intent.putExtra("appID", "YOUR_WEATHER_APP_ID");
        // 天气字段 请求参数
        ArrayList<String> fields = new ArrayList<String>();
        fields.add("tmp");
        fields.add("wea");
        fields.add("wp");
        fields.add("low");
        fields.add("high");
        intent.putExtra("result", fields);
        // An explicit component, so the intent goes only to that service in the weather app.
        intent.setClassName("com.icoolme.android.weather",
                "com.icoolme.android.weather.service.WeatherInfoRequestService");
        context.startService(intent);
    }

    /**
     * fill the updating weather map
     */
    public final void fillWeatherMap(HashMap map) {
        // When currentWeather is null the map is left exactly as passed in, with no keys added or
        // removed.
        if (currentWeather != null) {
            map.put("city_name", currentWeather.cityName);
            map.put("description", currentWeather.description);
            map.put("temperature", currentWeather.temperature);
            map.put("temperature_range", currentWeather.temperatureRange);
            map.put("weather_type", currentWeather.weatherType);
            map.put("wind", currentWeather.wind);
        }
    }

    /**
     * Returns a new WeatherInfo but never assigns currentWeather itself, so the caller must store
     * the result for fillWeatherMap to see it.
     */
    WeatherInfo parseWeather() {
        LogEx.getInstance().d("VendorWeather", "getWeather-");
        if (resultJson == null)
            return null;
        WeatherInfo result = new WeatherInfo();
        try {
            JSONObject jsonObject = new JSONObject(resultJson);

            result.cityName = jsonObject.getString("city");
            // The tracker call sits in its own try, so its failure can't stop parsing; lastCity is
            // updated either way.
            if (!result.cityName.equals(lastCity)) {
				try {
					ActionTracker.getInstance().onCityChanged(result.cityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            lastCity = result.cityName;
            LogEx.getInstance().d("VendorWeather", "city_name == "+ result.cityName);
            result.temperatureRange = jsonObject.getString("low")
                    + "\u2103" + "~" + jsonObject.getString("high") + "\u2103";
            LogEx.getInstance().d("VendorWeather", "temperature_range == "
                    + result.temperatureRange);
            result.temperature = jsonObject.getString("tmp")
                    + "\u2103";
            LogEx.getInstance().d("VendorWeather", "temperature == "+ result.temperature);
            result.wind = jsonObject.getString("wp");
            LogEx.getInstance().d("VendorWeather", "wind == " + result.wind);
            // E.g. wea "4" maps to 7 and weatherType becomes "7"; an unlisted code such as "99"
            // gives null, so weatherType becomes "0".
            Integer weatherTypeCode = (Integer) weatherTypeCodes
                    .get(jsonObject.getString("wea"));
            result.weatherType = ""
                    + (weatherTypeCode == null ? 0
                            : weatherTypeCode);
            result.description = (String) weatherDescriptions.get(jsonObject
                    .getString("wea"));
            LogEx.getInstance().d("VendorWeather", "description == "+ result.description);
            LogEx.getInstance().d("VendorWeather", "weather_type == "+ result.weatherType);
        } catch (JSONException e) {
            e.printStackTrace();
            return currentWeather;
        }
        LogEx.getInstance().d("VendorWeather", "getWeather+");
        return result;
    }
}
