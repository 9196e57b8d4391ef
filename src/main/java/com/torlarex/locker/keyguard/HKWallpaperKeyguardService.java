/*
 * Long-running service that drives the lock screen: onCreate builds the unlock and host managers,
 * then registers screen on/off, alarm, home/recent key and configuration receivers, and onDestroy
 * unregisters them. Screen events reach ServiceHandler as messages 1 and 2 and are acted on only
 * while the experience lock flag is set. The first start command that asks for it shows the
 * keyguard, first sending the user through category setup or straight into experience mode
 * depending on the build channel and stored preferences.
 */
package com.torlarex.locker.keyguard;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.pritevik.storylocker.statistics.EventReporter;
import com.pritevik.storylocker.util.DateUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.haokan.MemoryChecker;
import com.torlarex.locker.keyguard.special.AlarmReceiver;
import com.torlarex.locker.push.PushInitializer;
import com.torlarex.locker.settings.CategoryActivity;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.TimeFormatter;

/**
 * 壁纸锁屏服务类
 * 
 */
public class HKWallpaperKeyguardService extends Service
{
    KeyguardHostManager screenController = null;
    ServiceHandler handler = null;
    KeyguardUnlocker lockController = null;
    private String LOG_TAG = "HKWallpaperKeyguardService";
    ConfigChangeReceiver configChangeReceiver;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        AppDebugLogger.d(LOG_TAG, "onStartCommand---- startId = " + startId);
        // startId 1 is the first start after the service is created, so later start commands do
        // not show the keyguard; the intent is null when the system restarts a sticky service.
        if (intent != null && intent.getBooleanExtra("show_keyguard", false) && startId == 1)
        {
            showKeyguard();
        }
        KeyguardViewHostManager.getInstance().getWallpaperManager().showRecommendWordIfNeed();
        return START_STICKY;
    }

    private void showKeyguard()
    {
        AppDebugLogger.d(LOG_TAG, "show_keyguard");
        String channer = getString(R.string.channel);
        // The two checks exclude each other by channel; when neither is pending, the keyguard is
        // still shown below.
        if(isGioneeFlowPending(channer))
        {
            openCategory();
        }else if(isNormalFlowPending(channer)){
            enterExperienceMode();
        }
        screenController.showKeyguardAfterDelay(true, 0);
        // The first-use day is written once and kept afterwards.
        if (KeyguardPreferences.getSaveFirstUseDay(HKWallpaperKeyguardService.this.getApplicationContext()) == null)
        {
            KeyguardPreferences.setSaveFirstUseDay(getApplicationContext(), DateUtils.formatToday());
        }
    }

    private void openCategory()
    {
        // Experience mode is entered before the lock-screen check, so both branches leave it on.
        enterExperienceMode();
        boolean s = KeyguardUtils.readLockScreenDisabled(getApplicationContext());
        if(s)
        {
            KeyguardPreferences.markOtaKeyguardGuide(getApplicationContext());
            com.torlarex.locker.analytics.EventReporter.reportKeyguardStateUsage(getApplicationContext(),true, false, true);
        }else{
            Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
            // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("open_from_service", true);
            getApplicationContext().startActivity(intent);
        }
    }

    private boolean isNormalFlowPending(String channer)
    {
        // enterExperienceMode marks the click, which turns this false from then on.
        return !channer.equals("gioneeota") && !KeyguardPreferences.isExperienceLockClicked(getApplicationContext());
    }

    private boolean isGioneeFlowPending(String channer)
    {
        /***
         * ota方式第一次触发提示使用锁屏。
         */
        return channer.equals("gioneeota") && !KeyguardPreferences.isOtaKeyguardGuide(getApplicationContext());
    }

    private void enterExperienceMode()
    {
        // Sets the experience lock flag that ServiceHandler reads before acting on screen events.
        KeyguardPreferences.setExperienceLockFlag(true);
        KeyguardPreferences.markExperienceLockClicked(getApplicationContext());
        Guide.setState(Guide.GuideState.EXPERIENCE);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        EventReporter.initLogger(getApplicationContext());
        lockController = KeyguardUnlocker.getInstance(this);
        // release() runs before getInstance(this), so screenController is obtained after any
        // existing host manager has been released.
        KeyguardHostManager.release();
        screenController = KeyguardHostManager.getInstance(this);
        initNothing();
        registerReceivers();
        TimeFormatter.init(getApplicationContext());
        PushInitializer.initPush(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceivers();
    }

    private void registerReceivers()
    {
        // The handler is created before the screen receiver so setHandler gets a live target for
        // its messages.
        handler = new ServiceHandler();
        HKScreenOnOffReceiver screenReceiver = new HKScreenOnOffReceiver();
        screenReceiver.setHandler(handler);
        HKScreenOnOffReceiver.register(this, screenReceiver);
        AlarmReceiver.getInstance(getApplicationContext()).register();
        HomeRecentKeyReceiver.getInstance(getApplicationContext()).register();
        configChangeReceiver  = new ConfigChangeReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(configChangeReceiver, filter);
    }

    private void unregisterReceivers()
    {
        HKScreenOnOffReceiver.unregister(this);
        AlarmReceiver.getInstance(getApplicationContext()).unregister();
        HomeRecentKeyReceiver.getInstance(getApplicationContext()).unregister();
        // The configuration receiver is unregistered only if registerReceivers created it.
        if(configChangeReceiver != null)unregisterReceiver(configChangeReceiver);
    }

    private void initNothing()
    {
    }

    /**
     * 处理息屏事件
     */
    private void handleScreenOff()
    {
        screenController.onScreenTurnedOff();
        // The host manager hears about screen off first, then the unlocker's callback gets
        // onUnlockRequested.
        lockController.getCallback().onUnlockRequested();
    }

    /**
     * 处理开屏事件
     */
    private void onScreenOn()
    {
        // Memory warnings are shown before the host and unlocker are told the screen is on.
        MemoryChecker.showMemoryWarnings();
        screenController.onScreenTurnedOn();
        lockController.getCallback().onScreenOn();
    }

    private class ServiceHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Message 1 maps to screen off and 2 to screen on; both are ignored unless the
            // experience lock flag is set, and other codes are dropped.
            switch (msg.what)
            {
            case 1:
                boolean  experienceLock1 = KeyguardPreferences.getExperienceLockFlag();
                if(experienceLock1)handleScreenOff();
                break;
            case 2:
                boolean  experienceLock = KeyguardPreferences.getExperienceLockFlag();
                if(experienceLock)onScreenOn();
                break;
            default:
                break;
            }
        }
    }
}
