/*
 * Hosts an activity whose behaviour lives in separately loaded dex code, forwarding every
 * lifecycle callback and key event to LockscreenSDK. onCreate takes the channel from the launching
 * intent's extras and falls back to the app's own metadata. It then prepares the named dex class
 * for the temp activity and passes the channel, the activity and the extras on. Key events go to
 * the SDK unless the channel is beautifulweather, in which case normal Activity dispatch is used.
 */
package com.velvotia.framework.lockscreen.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

public class TempActivity extends Activity {

    public static final String SHOW_ACTION = "show";
    public static final String HIDE_ACTION = "hide";
    public static final String FINISH_ACTION = "finish";

    private String mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        mChannel = bundle.getString("channel");

        // Metadata is consulted only when the intent supplied no channel; any failure in the
        // lookup leaves mChannel null.
        if (mChannel == null) {
            try {
                PackageManager pm = getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                String channelName = metaData.getString("IBIMUYUCHANNEL");

                mChannel = channelName;
            } catch (Exception e) {}
        }

        // Prepares the named dex and implementation class before the create call is forwarded, so
        // the SDK has the implementation ready.
        LockscreenSDK.checkDexClassLoader(
                getApplicationContext(),
                "tempActivityDex",
                "com.quadetia.tempactivity.TempActivityImpl");

        LockscreenSDK.activityOnCreate(mChannel, this, bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LockscreenSDK.activityOnNewIntent(intent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        LockscreenSDK.activityOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        LockscreenSDK.activityOnPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        LockscreenSDK.activityOnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        LockscreenSDK.activityOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LockscreenSDK.activityOnDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only this channel keeps standard key handling; for every other channel the SDK's return
        // value decides whether the event was consumed.
        if (mChannel.equals("beautifulweather")) {
            return super.dispatchKeyEvent(event);
        }
        return LockscreenSDK.activityDispatchKeyEvent(event);
    }
}
