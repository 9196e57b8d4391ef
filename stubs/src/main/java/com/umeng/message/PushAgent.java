// Stand-in for the Umeng push SDK's agent (no push server is rebuilt): keeps on the device whether
// push is enabled. Enabling registers the device with a token made here (see UmengRegistrar).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    static final String PREFS = "umeng_push_stand_in";
    static final String KEY_ENABLED = "enabled";
    static final String KEY_TOKEN = "registration_id";
    private static PushAgent instance;

    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Nothing to report at start: the stand-in talks to no server. */
    public void onAppStart() {
    }

    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, false);
    }

    public void enable() {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_ENABLED, true);
        if (!prefs.contains(KEY_TOKEN)) {
            editor.putString(KEY_TOKEN, UUID.randomUUID().toString());
        }
        editor.apply();
    }

    /** Messages reach the service that an intent carrying them is delivered to: nothing to keep. */
    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
    }
}
