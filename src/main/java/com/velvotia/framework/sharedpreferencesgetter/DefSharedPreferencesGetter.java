package com.velvotia.framework.sharedpreferencesgetter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认sp管理器：应用自己的SharedPreferences
 */
public class DefSharedPreferencesGetter implements ISharedPreferencesGetter {
    @Override
    public SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
