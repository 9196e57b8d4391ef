package com.quadetia.external;

import com.quadetia.lockscreen.view.LockView;

/**
 * Stand-in for the theme engine's renderer (not rebuilt): a lock view whose engine library comes
 * from an external path. The stand-in uses the bundled stand-in renderer and ignores the path.
 */
public class ExternalLockView extends LockView {
    public ExternalLockView(String enginePath) {
    }
}
