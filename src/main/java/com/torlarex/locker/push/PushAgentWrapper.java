/*
 * Process-wide singleton around PushAgent that makes every push call depend on
 * NavilSettings.isOtaAllowed. When that returns false, onAppStart, enable and
 * setPushIntentServiceClass do nothing, and isEnabled reports false. Both the check and the agent
 * use the context from the first getInstance call.
 */
package com.torlarex.locker.push;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengBaseIntentService;
import com.torlarex.locker.data.NavilSettings;

public class PushAgentWrapper {
    private static PushAgentWrapper instance = new PushAgentWrapper();
    private Context mContext;

    private PushAgentWrapper() {
        super();
    }
    
    public static PushAgentWrapper getInstance(Context context) {
        // Only the first non-null context is kept and later ones are ignored, so a long-lived
        // context such as the application context belongs here.
        if (instance.mContext == null) {
            instance.mContext = context;
        }

        return instance;
    }

    public void onAppStart() {
        if (!NavilSettings.isOtaAllowed(mContext)) {
            return;
        }
        PushAgent.getInstance(mContext).onAppStart();
    }
    
    public boolean isEnabled() {
        if (!NavilSettings.isOtaAllowed(mContext)) {
            return false;
        }
        return PushAgent.getInstance(mContext).isEnabled();
    }
    
    public void enable() {
        if (!NavilSettings.isOtaAllowed(mContext)) {
            return;
        }
        PushAgent.getInstance(mContext).enable();
    }
    
    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> clazz) {
        if (!NavilSettings.isOtaAllowed(mContext)) {
            return;
        }
        PushAgent.getInstance(mContext).setPushIntentServiceClass(clazz);
    }
    
}
