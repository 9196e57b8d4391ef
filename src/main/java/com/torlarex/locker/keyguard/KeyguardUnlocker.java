/*
 * Singleton that holds a system KeyguardLock and a DefaultScreenStateCallback wired back to it.
 * Callers get the callback through getCallback; its unlock request calls disableKeyguard and
 * launchBlankActivity here. disableKeyguard first asks, by reflection, whether the device lock is
 * secure and disables the system keyguard only when it is not, at most once per instance.
 */
package com.torlarex.locker.keyguard;

import android.app.KeyguardManager;
import android.content.Context;

import com.torlarex.locker.keyguard.special.HKBlankActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 锁屏处理类。负责创建默认的锁屏事件处理器，处理解锁相关事件
 *
 */
public class KeyguardUnlocker {
    private static KeyguardUnlocker sInstance = null;

    private Context mContext = null;

    /**
     * Set once the lock has been disabled and never cleared in this class, so later calls skip.
     */
    private boolean mKeyguardDisabled = false;

    private KeyguardManager.KeyguardLock mKeyguardLock = null;

    private ScreenStateCallback mCallback = new DefaultScreenStateCallback(this);

    public static KeyguardUnlocker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KeyguardUnlocker(context);
        }
        return sInstance;
    }

    private KeyguardUnlocker(Context context) {
        mContext = context.getApplicationContext();
        mKeyguardLock = getKeyguardManager().newKeyguardLock("ami_keyguard");
    }

    public ScreenStateCallback getCallback() {
        return mCallback;
    }

    private KeyguardManager getKeyguardManager() {
        return (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Builds the platform's internal LockPatternUtils by reflection and calls isSecure; if the
     * class or method is missing or the call fails, the stack trace is printed and false is
     * returned, which lets disableKeyguard proceed.
     */
    public boolean isSecureLock() {
        try {
            Class<?> clazz = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            Object o = constructor.newInstance(mContext);
            Method method = clazz.getMethod("isSecure");
            return (Boolean) method.invoke(o);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 禁用系统锁屏
     */
    final void disableKeyguard() {
        if (!mKeyguardDisabled && !isSecureLock()) {
            // only disable if not disabled
            mKeyguardLock.disableKeyguard();
            mKeyguardDisabled = true;
        }
    }

    /**
     * 启动空白Activity
     */
    final void launchBlankActivity() {
        HKBlankActivity.start(mContext);
    }


}
