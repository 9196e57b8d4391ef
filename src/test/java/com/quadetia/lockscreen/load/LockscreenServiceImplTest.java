package com.quadetia.lockscreen.load;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quadetia.lockscreen.load.beautifulweather.BeautifulWeatherHandler;
import com.quadetia.lockscreen.load.doov.DoovMsgHandler;
import com.quadetia.lockscreen.load.huawei.HuaweiMsgHandler;
import com.quadetia.lockscreen.load.lenovo.LenovoMsgHandler;
import com.quadetia.lockscreen.load.lewa.LewaMsgHandler;
import com.quadetia.lockscreen.load.multiengine.MultiEngineMsgHandler;
import com.quadetia.lockscreen.load.qiku.QikuMsgHandler;
import com.quadetia.lockscreen.load.weather.VivoMsgLoader;
import com.velvotia.framework.cfg.FrameworkCfg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The channel picks the vendor handler (both loader parts' vendors); flag bit 0 picks the multi-engine one. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenServiceImplTest {
    @After
    public void resetChannel() {
        FrameworkCfg.setChannel("");
    }

    @Test
    public void channelSelectsTheVendorHandler() {
        Context context = RuntimeEnvironment.getApplication();
        Object[][] vendors = {
            {"vivo", VivoMsgLoader.class}, {"doov", DoovMsgHandler.class}, {"lenovo", LenovoMsgHandler.class},
            {"lewa", LewaMsgHandler.class}, {"qiku", QikuMsgHandler.class}, {"coolpad", QikuMsgHandler.class},
            {"huawei", HuaweiMsgHandler.class}, {"beautifulweather", BeautifulWeatherHandler.class},
            {"default", BaseMsgHandler.class},
        };
        LockscreenServiceImpl impl = new LockscreenServiceImpl();
        for (Object[] vendor : vendors) {
            FrameworkCfg.setChannel((String) vendor[0]);
            impl.onInit(context, null);
            assertEquals(vendor[1], ReflectionHelpers.getField(impl, "mW2FMsgHandler").getClass());
            impl.onInit(context, null, 3);
            assertEquals(MultiEngineMsgHandler.class, ReflectionHelpers.getField(impl, "mW2FMsgHandler").getClass());
        }
    }
}
