/*
 * Exposes lock-screen weather values, kept as strings in a private SharedPreferences file, through
 * a ContentProvider. update writes whichever of the six known keys are present in the
 * ContentValues, and query returns them as a single-row cursor. The preferences handle is opened
 * in onCreate and shared by both paths and by an inner cursor that reads the preferences live.
 * query copies that inner cursor's current values into a MatrixCursor, so callers get a snapshot
 * rather than a live view. When no weather type is stored, query returns an empty cursor with the
 * same columns.
 */
package com.velvotia.framework.pub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.velvotia.framework.cfg.FrameworkCfg;

public class WeatherProvider extends ContentProvider {
  
    public static final Uri CONTENT_URI =  Uri.parse("content://ibimuyuweather/weather");
    public static final String WEATHERDATA_FILE = "lockscreen_weather_data";
    public static final String CITY_NAME_KEY = "city_name";
    public static final String TEMPERATURE_KEY = "temperature";
    public static final String TEMPERATURE_RANGE_KEY = "temperature_range";
    public static final String DESCRIPTION_KEY = "description";    
    public static final String WIND_KEY = "wind";    
    public static final String WEATHER_TYPE_KEY = "weather_type";
    
    /**
     * Column order here fixes the column indexes used by getString and by the row that query
     * builds, so CITY_NAME_KEY is index 0 and WEATHER_TYPE_KEY is index 5.
     */
    public static final String[] COLUMNNAMES = {
            CITY_NAME_KEY, TEMPERATURE_KEY, TEMPERATURE_RANGE_KEY, DESCRIPTION_KEY, WIND_KEY, WEATHER_TYPE_KEY
    };
    /**
     * Set only in onCreate, and every method of the provider and of mWeatherCursor reads it, so
     * none of them may run before onCreate.
     */
    SharedPreferences mSharedPreferences;
    
    /**
     * Reads its values straight from mSharedPreferences on each call and holds no copied data.
     * Only getCount and getString carry meaning, since the numeric getters return 0.
     */
    private AbstractCursor mWeatherCursor = new AbstractCursor() {

        @Override
        public String[] getColumnNames()
        {   
            return COLUMNNAMES;
        }

        @Override
        public int getCount()
        {
            // The weather type acts as the presence flag. If it is missing or stored as an empty
            // string, the cursor reports no rows, even when other keys hold values.
            if(!mSharedPreferences.getString(WEATHER_TYPE_KEY, "").equals(""))
                return 1;
            else
                return 0;
        }

        @Override
        public double getDouble(int column)
        {
            return 0;
        }

        @Override
        public float getFloat(int column)
        {
            return 0;
        }

        @Override
        public int getInt(int column)
        {
            return 0;
        }

        @Override
        public long getLong(int column)
        {
            return 0;
        }

        @Override
        public short getShort(int column)
        {
            return 0;
        }

        @Override
        public String getString(int column)
        {
            // Maps the index to its column name and then to the matching preference key,
            // defaulting to an empty string when unset. An index past 5 throws
            // ArrayIndexOutOfBoundsException from the array lookup, so the final null branch is
            // reached only if COLUMNNAMES gains a name not checked here.
            if( COLUMNNAMES[column].equals(CITY_NAME_KEY))
                return mSharedPreferences.getString(CITY_NAME_KEY, "");
            else if( COLUMNNAMES[column].equals(TEMPERATURE_KEY) )
                return mSharedPreferences.getString(TEMPERATURE_KEY, "");
            else if( COLUMNNAMES[column].equals(TEMPERATURE_RANGE_KEY) )
                return mSharedPreferences.getString(TEMPERATURE_RANGE_KEY, "");
            else if( COLUMNNAMES[column].equals(DESCRIPTION_KEY) )
                return mSharedPreferences.getString(DESCRIPTION_KEY, "");
            else if( COLUMNNAMES[column].equals(WIND_KEY) )
                return mSharedPreferences.getString(WIND_KEY, "");
            else if( COLUMNNAMES[column].equals(WEATHER_TYPE_KEY) )
                return mSharedPreferences.getString(WEATHER_TYPE_KEY, "");
            else
                return null;
        }

        @Override
        public boolean isNull(int column)
        {
            return false;
        }
        
    };

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        // Obtained through the getter held by FrameworkCfg, in private mode, under the same file
        // name that update writes to and query reads from.
        mSharedPreferences = FrameworkCfg.getSharedPreferencesGetter().getSharedPreferences(getContext(), WEATHERDATA_FILE, Context.MODE_PRIVATE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // The uri, projection, selection and sort order are ignored, and the result always has all
        // six columns in COLUMNNAMES order.
        MatrixCursor cursor = new MatrixCursor(COLUMNNAMES);
        // For example, with a non-empty weather type stored, getCount is 1 and one row of six
        // strings is added, with unset keys appearing as empty strings.
        if (mWeatherCursor.getCount() > 0) {
            Object[] row = new Object[COLUMNNAMES.length];
            for (int i = 0; i < COLUMNNAMES.length; i++)
                row[i] = mWeatherCursor.getString(i);
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Only keys present with a non-null value are written, so a partial update leaves the
        // other stored fields unchanged. getAsString also turns non-string values, such as an
        // Integer temperature, into their string form.
        String cityName = values.getAsString(CITY_NAME_KEY);
        if( cityName != null )
            editor.putString(CITY_NAME_KEY, cityName);
        
        String temperature = values.getAsString(TEMPERATURE_KEY);
        if( temperature != null )
            editor.putString(TEMPERATURE_KEY, temperature);
        
        String temperatureRange = values.getAsString(TEMPERATURE_RANGE_KEY);
        if( temperatureRange != null )
            editor.putString(TEMPERATURE_RANGE_KEY, temperatureRange);
        
        String description = values.getAsString(DESCRIPTION_KEY);
        if( description != null )
            editor.putString(DESCRIPTION_KEY, description);
        String wind = values.getAsString(WIND_KEY);
        if( wind != null )
            editor.putString(WIND_KEY, wind);
        String weatherType = values.getAsString(WEATHER_TYPE_KEY);
        if( weatherType != null )
            editor.putString(WEATHER_TYPE_KEY, weatherType);
        // commit writes synchronously before returning. The return value is always 0 whatever was
        // written, so callers cannot learn a row count from it.
        editor.commit();
        return 0;
    }
}
