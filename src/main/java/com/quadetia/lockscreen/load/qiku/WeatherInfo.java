/*
 * Holds one weather reading as six string fields. Each field starts as an empty string, so equals
 * can call equals on the fields directly. equals compares all six fields, and toString renders
 * them as brace-wrapped key:value pairs.
 */
package com.quadetia.lockscreen.load.qiku;

/**
 * 天气信息结构。
 */
public final class WeatherInfo {
    public String cityName = "";

    public String temperature = "";

    public String temperatureRange = "";

    public String description = "";

    public String wind = "";

    public String weatherType = "";
    
    @Override
    public final boolean equals(Object o) {
        if (this == o)  return true;
        if (!(o instanceof WeatherInfo)) return false;
        // A field set to null on this object throws NullPointerException here. A null field on the
        // other object only gives false.
        return cityName.equals(((WeatherInfo)o).cityName)
                && temperature.equals(((WeatherInfo)o).temperature)
                && temperatureRange.equals(((WeatherInfo)o).temperatureRange)
                && description.equals(((WeatherInfo)o).description)
                && wind.equals(((WeatherInfo)o).wind)
                && weatherType.equals(((WeatherInfo)o).weatherType);
    }
    
    @Override
    public final String toString() {
        // For example, a default instance renders as
        // {city_name:,temperature:,temperature_range:,description:,wind:,weather_type:}.
        return "{city_name:" + cityName
                + ",temperature:" + temperature
                + ",temperature_range:" + temperatureRange
                + ",description:" + description
                + ",wind:" + wind
                + ",weather_type:" + weatherType + "}";
    }
}
