package com.quadetia.framework;

import android.content.Context;

/**
 * Stand-in for the Doov host's type (an OEM host program, not rebuilt): what the Doov lock screen
 * hands an unlock plug-in: its context, the theme's resource folder (ending with "/") and the
 * unlock callback.
 */
public class DoovHostInfo {
    public interface Callback {
        void unlock();
    }

    public final Context context;
    public final String resourcePath;
    public final Callback callback;

    public DoovHostInfo(Context context, String resourcePath, Callback callback) {
        this.context = context;
        this.resourcePath = resourcePath;
        this.callback = callback;
    }
}
