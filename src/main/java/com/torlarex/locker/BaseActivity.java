package com.torlarex.locker;

import android.app.Activity;

import com.torlarex.locker.analytics.AnalyticsDispatcher;

/**
 * Base of the app's activities that report their screen time to the analytics.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsDispatcher.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsDispatcher.onPause(this);
    }
}
