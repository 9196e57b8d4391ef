package com.quadetia.engine.data;

import android.database.Cursor;

import com.quadetia.engine.ScreenHost;
import com.quadetia.engine.service.ShowRequest;
import com.quadetia.lockscreen.load.qiku.WeatherManager;
import com.velvotia.framework.pub.WeatherProvider;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 天气数据源：天气描述到类型码的对照表，以及读框架天气提供者的默认数据源
 */
public class WeatherProviderFactory {
    /** 天气描述 → 类型码，由天气代码的两张表合成 */
    public static HashMap conditionTypes = new HashMap();

    static {
        Iterator codes = WeatherManager.weatherDescriptions.keySet().iterator();
        while (codes.hasNext()) {
            Object code = codes.next();
            conditionTypes.put(WeatherManager.weatherDescriptions.get(code), WeatherManager.weatherTypeCodes.get(code));
        }
    }

    /** 显示时读取 content://ibimuyuweather/weather 的一行 */
    public static DataProvider create() {
        return new DataProvider() {
            @Override
            public void show(ScreenHost host, ShowRequest request) {
                Cursor cursor = appContext.getContentResolver().query(WeatherProvider.CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        for (String column : cursor.getColumnNames()) {
                            values.put(column, cursor.getString(cursor.getColumnIndex(column)));
                        }
                    }
                    cursor.close();
                }
                super.show(host, request);
            }
        };
    }
}
