package com.torlarex.locker.keyguard.menu;

import android.content.Context;

/**
 * Hands the wallpaper dimming of the menu to the view that draws it.
 */
public class BlindManager {

    public interface BlindListener {
        void setBlind(int blindOffset, int duration);
    }

    private static BlindManager sInstance = null;
    private BlindListener listener;

    private BlindManager() {
    }

    public static synchronized BlindManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BlindManager();
        }
        return sInstance;
    }

    public void setBlindListener(BlindListener blindListener) {
        listener = blindListener;
    }

    void setBlind(int blindOffset, int duration) {
        if (listener != null) {
            listener.setBlind(blindOffset, duration);
        }
    }
}
