package com.quadetia.scene;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the theme engine's scene renderer (not rebuilt): what a scene plug-in is given.
 */
public class SceneConfig {
    public interface Listener {
        void onRelease();
    }

    public final Context context;
    public final String assetPrefix;
    public final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    public final Listener listener;
    public SceneHost.Scene scene;

    public SceneConfig(Context context, String assetPrefix, Listener listener) {
        this.context = context;
        this.assetPrefix = assetPrefix;
        this.listener = listener;
    }

    public void attach(SceneHost.Scene scene) {
        this.scene = scene;
    }
}
