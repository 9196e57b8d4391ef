package com.torlarex.locker.keyguard;

import android.content.Context;

import com.torlarex.locker.keyguard.special.HKBlankActivity;

/**
 * After the user passes a secure system lock (USER_PRESENT) while the lock screen shows, the
 * blank activity is brought back on top of the app that the system lock uncovered.
 */
class KeyguardStateManager {
    private static KeyguardStateManager sInstance = null;
    private final Context mContext;

    private KeyguardStateManager(Context context) {
        mContext = context.getApplicationContext();
    }

    static KeyguardStateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KeyguardStateManager(context);
        }
        return sInstance;
    }

    boolean shouldHandleUserPresent() {
        KeyguardViewHostManager manager = KeyguardViewHostManager.getInstance();
        return manager != null && manager.isUnlockable()
                && KeyguardUnlocker.getInstance(mContext).isSecureLock();
    }

    void onUserPresent() {
        HKBlankActivity.start(mContext);
    }
}
