/*
 * Reads and writes the screen brightness and its automatic/manual mode in Settings.System, and
 * reports changes to the toggle panel. registerObservers attaches one BrightnessObserver to both
 * settings. That observer reads the mode and level back through the getters, turns them into a
 * state code and posts it with sendBrightnessState. The setters are used by the click listener and
 * by BrightnessResetTask. Their writes change the watched settings, so the observer fires after
 * them too.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;

public class BrightnessController
{
    /**
     * A single observer is registered on two URIs. The one unregister call in unregisterObservers
     * therefore detaches it from both.
     */
    ContentObserver brightnessObserver = new BrightnessObserver(this, null);
    private Context mContext;
    static final String TAG = BrightnessController.class.getSimpleName();

    public BrightnessController(Context context)
    {
        this.mContext = context;
    }

    public int getBrightnessMode()
    {
        // If the setting is missing, the method logs and falls back to automatic.
        int brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        try {
            brightnessMode = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightnessMode;
    }

    public int getBrightness()
    {
        // If the setting is missing, the method logs and returns 0, which the observer puts in the
        // low bucket.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    public void setBrightnessMode(int brightnessMode)
    {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
    }

    public void setBrightness(int brightness)
    {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public void registerObservers()
    {
        Uri brightnessModeUri = Settings.System.getUriFor("screen_brightness_mode");
        Uri brightnessUri = Settings.System.getUriFor("screen_brightness");
        // With notifyForDescendants false, only these exact setting URIs trigger onChange.
        this.mContext.getContentResolver().registerContentObserver(brightnessModeUri, false, this.brightnessObserver);
        this.mContext.getContentResolver().registerContentObserver(brightnessUri, false, this.brightnessObserver);
    }

    public void unregisterObservers()
    {
        this.mContext.getContentResolver().unregisterContentObserver(this.brightnessObserver);
    }

    void sendBrightnessState(int state)
    {
        Message msg = Message.obtain();
        msg.what = 4;
        // arg1 carries the state code as is (-1, 77 or 179 from the observer), with no 0-for-true
        // encoding.
        msg.arg1 = state;
        NotificationToggleView.getRefreshHandler().sendMessage(msg);
    }
}
