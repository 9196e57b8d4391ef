package com.quadetia.framework.unlocker;

import android.view.View;

import com.quadetia.framework.DoovHostInfo;

/**
 * Stand-in for the Doov host's plug-in type (an OEM host program, not rebuilt): an unlock view
 * plug-in the host loads.
 */
public interface UnlockerPlugin {
    View loadUnlockerView(String theme, DoovHostInfo info);

    void onResume();

    void onPause();

    void onDestory();
}
