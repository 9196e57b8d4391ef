/*
 * A text view that starts the system emergency dialer and relabels itself when the configuration
 * changes. onFinishInflate attaches an EmergencyClickListener. dialEmergencyNumber builds an
 * intent with the emergency dialer action and passes it to launchIntent, which adds task flags and
 * starts the activity without a transition animation where the platform supports that.
 * onConfigurationChanged reads the current locale and sets either a Chinese or an English label.
 */
package com.torlarex.locker.keyguard.security;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torlarex.locker.debug.AppDebugLogger;

import java.util.Locale;

public class EmergencyCallButton  extends TextView {
    /**
     * Implemented by KeyguardNumberUnlockView, which registers itself through setCallback and
     * forwards the request to its own input listener.
     */
    interface EmergencyCallCallback {
        public void onEmergencyCall();
    }

    public EmergencyCallButton(Context context) {
        super(context);
        init();
    }

    public EmergencyCallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmergencyCallButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * Null until setCallback is called; it holds the one registered receiver, and each call
     * replaces it.
     */
    EmergencyCallCallback mCallback = null;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(new EmergencyClickListener(this));
    }

    /**
     * Exceptions that launchIntent does not catch itself are caught and printed here, so a failed
     * launch never reaches the caller.
     */
    final void dialEmergencyNumber() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setAction("com.android.phone.EmergencyDialer.DIAL");
            launchIntent(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    boolean launchIntent(Intent intent) {
        // NEW_TASK lets startActivity be called from a context that is not an activity.
        // CLEAR_TASK, which only takes effect together with NEW_TASK, clears the target's existing
        // task before the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        boolean success = false;
        try {
            // On API 16 and above, passing 0 for both the enter and exit animation resources gives
            // a launch with no custom transition.
            if (Build.VERSION.SDK_INT >= 16) {
                Bundle opts = ActivityOptions.makeCustomAnimation(getContext(), 0, 0).toBundle();
                getContext().startActivity(intent, opts);
            } else {
                getContext().startActivity(intent);
            }
            success = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // True only when startActivity returned without throwing; a missing dialer activity or a
        // permission denial yields false.
        return success;
    }

    public void setCallback(EmergencyCallCallback callback) {
        mCallback = callback;
    }

    private boolean isChineseLocale(){
        Configuration config = getResources().getConfiguration();
        // Only the language part is compared, so every region variant of zh counts as Chinese.
        Locale locale = config.locale;
        String language = locale.getLanguage();
        boolean enUS = false;
        AppDebugLogger.d("EmergencyCallButton", "language = " + language);
        if ("zh".equals(language)){
            enUS = true;
        }
        return enUS;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppDebugLogger.d("EmergencyCallButton", "EmergencyCallButton  onConfigurationChanged  local:" + newConfig.locale);
        // The check reads getResources().getConfiguration() rather than newConfig, so it depends
        // on the resources already holding the new locale when this callback runs.
        if (isChineseLocale()){
            setText("紧急呼救");
        }else {
            setText("Emergency call");
        }
    }
}
