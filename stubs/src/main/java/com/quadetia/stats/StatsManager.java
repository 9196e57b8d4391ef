package com.quadetia.stats;

import android.content.Context;

import com.quadetia.engine.data.MenuListener;

/**
 * Stand-in for the theme engine's statistics service (analytics, not rebuilt): it sends nothing.
 */
public class StatsManager {
    private static final StatsManager sInstance = new StatsManager();

    public static StatsManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
    }

    public void setChannel(String channel) {
    }

    public void register(MenuListener deviceInfo) {
    }
}
