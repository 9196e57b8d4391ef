/*
 * Maps ringer-mode broadcasts to a ringer icon and carries a content observer that tracks whether
 * a next alarm is set. Both paths read the current system state when triggered rather than using
 * broadcast extras. They hand the result to the status bar, which posts it to the view. The
 * controller also calls updateRingerMode and updateAlarm directly so the icons are filled before
 * any event arrives.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.torlarex.locker.R;

public class RingerReceiver extends BroadcastReceiver {

    private Context mContext;
    private KeyguardStatusBarView statusBar;

    private AlarmObserver alarmObserver;

    public RingerReceiver(KeyguardStatusBarView statusBar) {
        this.statusBar = statusBar;
        mContext = this.statusBar.getContext();
        alarmObserver = new AlarmObserver(null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            updateRingerMode();
        }
    }

    public void updateRingerMode() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // -1 remains for normal mode and tells the ringer runnable to hide the icon; only silent
        // and vibrate get a drawable.
        int ringerRes = -1;
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                ringerRes = R.drawable.stat_ringer_silent;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ringerRes = R.drawable.stat_ringer_vibrate;
                break;
        }
        statusBar.setRingerView(ringerRes);
    }

    public AlarmObserver getAlarmObserver() {
        return alarmObserver;
    }

    class AlarmObserver extends ContentObserver {

        public AlarmObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateAlarm();
        }

        public void updateAlarm() {
            String nextAlarm = Settings.System.getString(mContext.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
            // Any non-empty formatted next-alarm string counts as an alarm being set; null is
            // treated as empty.
            boolean alarmOn = !TextUtils.isEmpty(nextAlarm);
            statusBar.setAlarmView(alarmOn);
        }
    }
}
