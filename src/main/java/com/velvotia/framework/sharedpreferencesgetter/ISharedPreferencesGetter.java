package com.velvotia.framework.sharedpreferencesgetter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp管理器
 */
public interface ISharedPreferencesGetter {
    SharedPreferences getSharedPreferences(Context context, String name, int mode);
}
