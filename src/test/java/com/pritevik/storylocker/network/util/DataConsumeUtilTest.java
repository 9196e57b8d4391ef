package com.pritevik.storylocker.network.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.TestServer;
import com.pritevik.storylocker.network.image.ImageLoader;
import com.pritevik.storylocker.prefs.AppPreferences;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Images downloaded on mobile data count against the chosen limit; Wi-Fi is neither counted nor limited. */
@RunWith(RobolectricTestRunner.class)
public class DataConsumeUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void countsMobileDataAgainstTheLimit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TestServer server = new TestServer(tmp.newFolder("images"));
        long lake = new File(server.folder, "Nature/lake.png").length();
        long forest = new File(server.folder, "Nature/forest.png").length();
        try {
            setNetwork(cm, ConnectivityManager.TYPE_MOBILE);
            AppPreferences.setLimitData(context, (lake + forest + 1) / 1048576f);
            ImageLoader.getInstance().loadBytes(context, server.root() + "files/Nature/lake.png");
            ImageLoader.getInstance().loadBytes(context, server.root() + "files/Nature/forest.png");
            assertEquals(lake + forest, AppPreferences.getConsumedData(context));
            try {
                ImageLoader.getInstance().loadBitmap(context, server.root() + "files/City/night.png");
                fail();
            } catch (NetException e) {
                assertEquals(1, e.getCode());
            }

            setNetwork(cm, ConnectivityManager.TYPE_WIFI);
            ImageLoader.getInstance().loadBitmap(context, server.root() + "files/City/night.png");
            assertEquals(lake + forest, AppPreferences.getConsumedData(context));
        } finally {
            server.stop();
        }
    }

    private static void setNetwork(ConnectivityManager cm, int type) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
