/*
 * Reads and switches the device ringer mode through the system AudioManager and reports each
 * change to NotificationToggleView's refresh handler as a type 2 message with the mode in arg1.
 * Changes arrive by two paths: toggleRingerMode posts the mode it has just set, and the
 * RingerReceiver registered by registerReceiver posts the mode it reads after each system
 * ringer-mode broadcast. Call registerReceiver before unregisterReceiver, since unregistering a
 * receiver that was never registered throws.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Message;

public class RingerController {

    static final String TAG = RingerController.class.getSimpleName();
    
    private Context mContext;
    /**
     * Package-private so that RingerReceiver can read the current mode directly.
     */
    AudioManager mAudioManager;

    BroadcastReceiver ringerReceiver = new RingerReceiver(this);

    public RingerController(Context context) {
        mContext = context;
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public int getRingerMode() {
        return mAudioManager.getRingerMode();
    }
    
    /**
     * Normal becomes vibrate, and any other mode, silent included, becomes normal.
     */
    public void toggleRingerMode() {
        int mode = AudioManager.RINGER_MODE_NORMAL;
        int curMode = mAudioManager.getRingerMode();
        if (curMode == AudioManager.RINGER_MODE_NORMAL) {
            mode = AudioManager.RINGER_MODE_VIBRATE;
        }
        mAudioManager.setRingerMode(mode);
        postRingerMode(mode);
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        mContext.registerReceiver(ringerReceiver, filter);
    }
    
    public void unregisterReceiver() {
        mContext.unregisterReceiver(ringerReceiver);
    }
    
    void postRingerMode(int ringerMode) {
        Message msg = Message.obtain();
        // message type 2: ringer mode changed
        msg.what = 2;
        msg.arg1 = ringerMode;
        NotificationToggleView.getRefreshHandler().sendMessage(msg);
    }
}
