package com.pritevik.storylocker.network.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritevik.storylocker.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** D5: mobile traffic is counted against the chosen limit; Wi-Fi is neither counted nor limited. */
@RunWith(RobolectricTestRunner.class)
public class DataConsumeUtilTest {

    @Test
    public void countsMobileDataAgainstTheLimit() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE);
        AppPreferences.setLimitData(context, 1.5f);

        DataConsumeUtil.addDataToConsumed(context, 512 * 1024);
        DataConsumeUtil.addDataToConsumed(context, 512 * 1024);
        assertEquals(512 * 1024, DataConsumeUtil.getRemainderDataSize(context));

        DataConsumeUtil.addDataToConsumed(context, 1024 * 1024);
        assertEquals(-512 * 1024, DataConsumeUtil.getRemainderDataSize(context));

        setNetwork(cm, ConnectivityManager.TYPE_WIFI);
        DataConsumeUtil.addDataToConsumed(context, 1024 * 1024);
        assertEquals(Long.MAX_VALUE, DataConsumeUtil.getRemainderDataSize(context));
        assertEquals(2048 * 1024, AppPreferences.getConsumedData(context));
    }

    private static void setNetwork(ConnectivityManager cm, int type) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
