package com.quadetia.screen;

import android.view.ViewGroup;

/**
 * Stand-in for the theme engine's renderer (not rebuilt): a screen the renderer draws into.
 */
public class ScreenView {
    public final ViewGroup container;

    public ScreenView(ViewGroup container) {
        this.container = container;
    }
}
