/*
 * A RelativeLayout holding five quick toggles: Wi-Fi, mobile data, ringer, airplane mode and
 * brightness. After inflation it looks up its icon and label views and installs a
 * ToggleMessageHandler as the process-wide refresh handler. It then builds one controller per
 * toggle, paints each toggle's current state, and only then registers the controllers' receivers
 * and observers. Those callbacks post Messages to the static handler, which dispatches on what (0
 * Wi-Fi, 1 data, 2 ringer, 3 airplane, 4 brightness) to the matching set...State method. Taps go
 * to ToggleClickListener and long presses to ToggleLongClickListener. On detach the view
 * unregisters everything and, if it still owns the handler, replaces it with an empty one.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.view.panel.PanelManager;
import com.torlarex.locker.util.TypefaceUtils;

public class NotificationToggleView extends RelativeLayout {

    /**
     * Static and shared by every controller through getRefreshHandler. Each view's
     * setupControllers overwrites it, so the view set up most recently receives all updates.
     */
    private static Handler refreshHandler;
    private ImageView airplaneImage;
    private ImageView brightnessImage;
    private ImageView connectImage;
    private Context mContext;
    private ImageView ringerImage;
    private ImageView wlanImage;
    private TextView wlanText;
    private TextView connectText;
    private TextView ringerText;
    private TextView brightnessText;
    private TextView airplaneText;
    /**
     * One listener instance is shared by all five icons, and each listener tells them apart by
     * view id.
     */
    View.OnLongClickListener longClickListener = new ToggleLongClickListener(this);
    View.OnClickListener clickListener = new ToggleClickListener(this);
    /**
     * These controller fields are package-private so the listener classes in this package can
     * reach them through the view.
     */
    WifiController wifiController;
    MobileDataController mobileDataController;
    RingerController ringerController;
    private AirplaneModeController airplaneModeController;
    BrightnessController brightnessController;

    public NotificationToggleView(Context context)
    {
        this(context, null);
    }

    public NotificationToggleView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NotificationToggleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public static Handler getRefreshHandler()
    {
        return refreshHandler;
    }

    /**
     * Controllers read the handler when they send, so replacing it redirects all later updates.
     */
    public static void setRefreshHanlder(Handler handler)
    {
        refreshHandler = handler;
    }

    /**
     * Re-applies the localized labels, for example after a locale change. The ringer label is
     * refreshed through setRingerState because its text depends on the current mode.
     */
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Log.e("NotificationToggleView", "onConfigurationChanged is called.");
        connectText.setText(R.string.notification_toggle_connect);
        airplaneText.setText(R.string.notification_toggle_airplanemode);
        brightnessText.setText(R.string.notification_toggle_brightness);
        setRingerState(ringerController.getRingerMode());
    }

    /**
     * Detaching undoes what setupControllers registered, so none of the controller callbacks fire
     * into this view afterwards.
     */
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        wifiController.unregisterReceivers();
        mobileDataController.unregisterObservers();
        ringerController.unregisterReceiver();
        airplaneModeController.unregisterObserver();
        brightnessController.unregisterObservers();
        // The ownership check keeps a detaching view from clearing a handler that a newer view
        // installed. Dropping the queued messages stops pending updates from reaching this view.
        if (refreshHandler instanceof ToggleMessageHandler
                && ((ToggleMessageHandler) refreshHandler).getOwner() == this) {
            refreshHandler.removeCallbacksAndMessages(null);
            // A late post, e.g. from a Wi-Fi switch still running, goes to a handler that holds no
            // view instead of meeting null.
            setRefreshHanlder(new Handler(refreshHandler.getLooper()));
        }
    }

    /**
     * Setup waits for inflation because the child views looked up by id exist only after it.
     */
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }

    private void init()
    {
        // When mContext is already set it is kept, so init can run again without replacing it.
        if (this.mContext == null) {
            this.mContext = getContext();
        }
        initViews();
        setupControllers();
    }

    void initViews()
    {
        // These casts and the listener calls assume the layout defines every id. The labels are
        // null-checked only for the typeface step.
        wlanImage = (ImageView)findViewById(R.id.toggle_wlan_image);
        connectImage = ((ImageView)findViewById(R.id.toggle_connect_image));
        ringerImage = ((ImageView)findViewById(R.id.toggle_ringer_image));
        airplaneImage = ((ImageView)findViewById(R.id.toggle_airplane_image));
        brightnessImage = ((ImageView)findViewById(R.id.toggle_bright_image));
        wlanText = ((TextView)findViewById(R.id.toggle_wlan_text));
        connectText = ((TextView)findViewById(R.id.toggle_connect_text));
        ringerText = ((TextView)findViewById(R.id.toggle_ringer_text));
        airplaneText = ((TextView)findViewById(R.id.toggle_airplane_text));
        brightnessText = ((TextView)findViewById(R.id.toggle_bright_text));
        wlanImage.setOnClickListener(clickListener);
        connectImage.setOnClickListener(clickListener);
        ringerImage.setOnClickListener(clickListener);
        airplaneImage.setOnClickListener(clickListener);
        brightnessImage.setOnClickListener(clickListener);
        wlanImage.setOnLongClickListener(longClickListener);
        connectImage.setOnLongClickListener(longClickListener);
        ringerImage.setOnLongClickListener(longClickListener);
        airplaneImage.setOnLongClickListener(longClickListener);
        brightnessImage.setOnLongClickListener(longClickListener);

        if (wlanText != null) TypefaceUtils.setTypeface(wlanText, "font/Roboto-Light.ttf", this.mContext);
        if (connectText != null) TypefaceUtils.setTypeface(connectText, "font/Roboto-Light.ttf", this.mContext);
        if (ringerText != null) TypefaceUtils.setTypeface(ringerText, "font/Roboto-Light.ttf", this.mContext);
        if (airplaneText != null) TypefaceUtils.setTypeface(airplaneText, "font/Roboto-Light.ttf", this.mContext);
        if (brightnessText != null) TypefaceUtils.setTypeface(brightnessText, "font/Roboto-Light.ttf", this.mContext);
    }


    /**
     * The handler is installed before any controller exists, so that an early callback finds it.
     * The current states are painted synchronously, and receivers and observers are registered
     * last.
     */
    void setupControllers()
    {
        setRefreshHanlder(new ToggleMessageHandler());
        wifiController = new WifiController(mContext);
        mobileDataController = new MobileDataController(mContext);
        ringerController = new RingerController(mContext);
        airplaneModeController = new AirplaneModeController(mContext);
        brightnessController = new BrightnessController(mContext);
        setRingerState(ringerController.getRingerMode());
        setAirplaneState(airplaneModeController.isAirplaneModeOn());
        // With no SIM the data toggle is painted off without asking whether data is enabled.
        if (mobileDataController.hasSimCard() == false) setDataState(false, false);
        else setDataState(true, mobileDataController.isMobileDataEnabled());
        // In manual mode the raw level goes to setBrightnessState, which matches only 77, 179 and
        // -1. For example, a stored 100 leaves the icon as inflated until the observer posts a
        // bucketed value.
        if (brightnessController.getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
        {
            // -1 stands for automatic brightness
            setBrightnessState(-1);
        }
        else setBrightnessState(brightnessController.getBrightness());

        wifiController.registerReceivers();
        mobileDataController.registerObservers();
        ringerController.registerReceiver();
        airplaneModeController.registerObserver();
        brightnessController.registerObservers();
    }

    /**
     * Removing the listener as well as clearing clickable makes sure taps are ignored while a
     * Wi-Fi switch is in progress. setWlanState turns both back on.
     */
    final void setWlanClickable(boolean clickable)
    {
        if (clickable) this.wlanImage.setOnClickListener(clickListener);
        else this.wlanImage.setOnClickListener(null);
        this.wlanImage.setClickable(clickable);
    }

    /**
     * NEW_TASK is needed because the Context may not be an Activity. An exception is logged, and
     * since dismissPanel follows startActivity inside the try, the panel stays open when the
     * launch fails.
     */
    final void openWifiSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            dismissPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a xiaomi brand device the phone app's mobile network screen is opened, and on other
     * devices the settings app's data usage screen.
     */
    final void openDataSettings() {
        try {
            Intent intent = new Intent();
            if ("xiaomi".equalsIgnoreCase(Build.BRAND))
            {
                ComponentName cn = new ComponentName("com.android.phone",
                        "com.android.phone.settings.MobileNetworkSettings");
                intent.setComponent(cn);
            }
            else
            {
                ComponentName cn = new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity");
                intent.setComponent(cn);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            dismissPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openSoundSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            dismissPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Build.VERSION.SDK is a numeric string. From LOLLIPOP on the general settings screen opens,
     * and below it the airplane-mode screen.
     */
    final void openAirplaneSettings() {
        try {
            Intent intent = new Intent();
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_SETTINGS);
            } else {
                intent.setAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            dismissPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openDisplaySettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            dismissPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the missed-info layout and then the panel, passing GuideHideTask as the panel's hide
     * task.
     */
    private void dismissPanel()
    {
        KeyguardUiController.getInstance().getMissInfoLayout().hide();
        PanelManager.hidePanel(new GuideHideTask(this));
    }

    /**
     * what selects the icon: 0 shows qs_wifi_connect, 1 qs_wifi_disconnect, and 2 qs_wifi_off with
     * the off text colour. Every branch makes the icon clickable again after a switch.
     */
    public void setWlanState(int what, Object obj) {
        switch (what) {
            case 0:
                setWlanClickable(true);
                wlanImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_wifi_connect));
                wlanText.setTextColor(mContext.getResources().getColor(R.color.text_state_on));
                break;
            case 1:
                wlanImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_wifi_disconnect));
                wlanText.setTextColor(mContext.getResources().getColor(R.color.text_state_on));
                setWlanClickable(true);
                break;
            case 2:
                wlanImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_wifi_off));
                wlanText.setTextColor(mContext.getResources().getColor(R.color.text_state_off));
                setWlanClickable(true);
                break;
            case 3:
                // switching failed; obj tells whether it was an attempt to turn wifi on
                setWlanClickable(true);
                // obj has to be a Boolean here, because unboxing a null or a different type
                // throws.
                boolean isOpen = (boolean) obj;
                int resId = isOpen ? R.string.wlan_open_fail : R.string.wlan_close_fail;
                KeyguardUiController.getInstance().onPageSelected(resId);
                break;
        }
    }

    /**
     * A missing SIM takes precedence over the data flag, so state is ignored when hasSimCard is
     * false.
     */
    private void setDataState(boolean hasSimCard, boolean state) {
        if (!hasSimCard) {
            connectImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_no_sim));
            connectText.setTextColor(mContext.getResources().getColor(R.color.text_state_off));
        } else if (state) {
            connectImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_dataconnect_on));
            connectText.setTextColor(mContext.getResources().getColor(R.color.text_state_on));
        } else {
            connectImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_dataconnect_off));
            connectText.setTextColor(mContext.getResources().getColor(R.color.text_state_off));
        }
    }

    private void setRingerState(int state) {
        // Ringer modes other than these three leave the icon and label unchanged.
        switch (state) {
            case AudioManager.RINGER_MODE_SILENT:
                ringerImage.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.qs_voice_off));
                ringerText.setTextColor(this.mContext.getResources().getColor(R.color.text_state_off));
                ringerText.setText(getContext().getResources().getString(R.string.notification_toggle_silent));
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ringerImage.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.qs_vibrate_on));
                ringerText.setTextColor(this.mContext.getResources().getColor(R.color.text_state_on));
                ringerText.setText(getContext().getResources().getString(R.string.notification_toggle_vibrate));
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                ringerImage.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.qs_voice_on));
                ringerText.setTextColor(this.mContext.getResources().getColor(R.color.text_state_on));
                ringerText.setText(getContext().getResources().getString(R.string.notification_toggle_voice));
                break;
        }
    }

    private void setAirplaneState(boolean state) {
        if (state) {
            airplaneImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_airplane_on));
            airplaneText.setTextColor(mContext.getResources().getColor(R.color.text_state_on));
        } else {
            airplaneImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_airplane_off));
            airplaneText.setTextColor(mContext.getResources().getColor(R.color.text_state_off));
        }
    }

    // state is -1 for automatic brightness, 77 for low and 179 for full
    final void setBrightnessState(int state) {
        // Only automatic uses the on text colour, both manual levels use the off colour, and any
        // other value changes nothing.
        switch (state) {
            case 77:
                brightnessImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_brightness_low));
                brightnessText.setTextColor(mContext.getResources().getColor(R.color.text_state_off));
                break;
            case 179:
                brightnessImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_brightness_full));
                brightnessText.setTextColor(mContext.getResources().getColor(R.color.text_state_off));
                break;
            case -1:
                brightnessImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qs_brightness_auto));
                brightnessText.setTextColor(mContext.getResources().getColor(R.color.text_state_on));
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs it, here the
     * inflating thread. Messages from observers or receivers are therefore painted on that thread.
     */
    public class ToggleMessageHandler extends Handler {

        /**
         * onDetachedFromWindow uses this to tell whether the shared handler still belongs to this
         * view.
         */
        private NotificationToggleView getOwner() {
            return NotificationToggleView.this;
        }

        @Override
        public void handleMessage(Message msg) {

            // boolean flags arrive encoded as 0 for true
            switch (msg.what) {
                // Wi-Fi passes the state code in arg1 and the failure detail in obj through
                // unchanged.
                case 0: {
                    int wlanState = msg.arg1;
                    Object obj = msg.obj;
                    setWlanState(wlanState, obj);
                }
                break;
                case 1: {
                    // For example, MobileDataController sends arg1 0 and arg2 1 for a SIM with
                    // data off, which decodes to true and false.
                    boolean hasSIMCard = (msg.arg1 == 0);
                    boolean dataState = (msg.arg2 == 0);
                    setDataState(hasSIMCard, dataState);
                }
                break;
                case 2: {
                    // Ringer and brightness carry plain integer values, not 0-for-true flags.
                    int ringerMode = msg.arg1;
                    setRingerState(ringerMode);
                }
                break;
                case 3: {
                    boolean airplaneState = (msg.arg1 == 0);
                    setAirplaneState(airplaneState);
                }
                break;
                case 4: {
                    int brightnessState = msg.arg1;
                    setBrightnessState(brightnessState);
                }
                break;
            }
        }
    }
}
