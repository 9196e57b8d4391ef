package com.torlarex.locker.keyguard.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.infozone.KeyguardInfoZone;
import com.torlarex.locker.util.TimeFormatter;

/**
 * Keeps the lock screen's clock (in the info zone) current: every minute, on time and zone
 * changes, on a switch between 12 and 24 hours (TimeFormatObserver), and on a locale change
 * (ConfigReceiver, which also reloads the AM/PM words).
 */
public class TimeTickerReceiver extends BroadcastReceiver {
    private final KeyguardStatusBarView statusBar;
    private final TimeFormatObserver timeFormatObserver;
    private final ConfigReceiver configReceiver;

    public TimeTickerReceiver(KeyguardStatusBarView statusBar) {
        this.statusBar = statusBar;
        timeFormatObserver = new TimeFormatObserver(null);
        configReceiver = new ConfigReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refreshClock();
    }

    /** Observers call in on a binder thread, so the clock changes on the bar's thread. */
    void refreshClock() {
        KeyguardInfoZone infoZone = KeyguardUiController.getInstance().getInfoZone();
        if (infoZone != null) {
            statusBar.post(new ClockRunnable(infoZone));
        }
    }

    public TimeFormatObserver getTimeFormatObserver() {
        return timeFormatObserver;
    }

    public ConfigReceiver getConfigReceiver() {
        return configReceiver;
    }

    class TimeFormatObserver extends ContentObserver {
        public TimeFormatObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            refreshClock();
        }
    }

    class ConfigReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TimeFormatter.init(context);
            refreshClock();
        }
    }
}
