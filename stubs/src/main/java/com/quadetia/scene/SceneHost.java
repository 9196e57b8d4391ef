package com.quadetia.scene;

/**
 * Stand-in for the theme engine's scene renderer (not rebuilt): only the scene type it runs.
 */
public class SceneHost {
    public interface Scene {
        void start();

        void stop();

        void onShow();

        void onHide();
    }
}
