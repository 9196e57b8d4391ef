package com.torlarex.locker.keyguard;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LockScreenShotTest {
    @Test
    public void shot() throws Exception {
        LockScreen.storeWallpapers(Color.rgb(30, 120, 200), Color.rgb(200, 80, 40));
        KeyguardHostManager host = LockScreen.start();
        host.onScreenTurnedOff();
        LockScreen.idle();
        host.onScreenTurnedOn();
        LockScreen.idle();
        LockScreen.idle();
        LockScreen.idle();
        com.torlarex.locker.keyguard.view.CaptionsView cv = com.torlarex.locker.keyguard.haokan.KeyguardUiController.getInstance().getCaptionsView();
        System.out.println("DBG cv vis=" + cv.getVisibility() + " alpha=" + cv.getAlpha() + " ty=" + cv.getTranslationY() + " h=" + cv.getHeight()
            + " cur=" + com.torlarex.locker.keyguard.haokan.KeyguardUiController.getInstance().getCurrentWallpaper()
            + " title=" + ((android.widget.TextView) cv.findViewById(com.torlarex.locker.R.id.haokan_captions_title)).getText()
            + " tl=" + cv.findViewById(com.torlarex.locker.R.id.caption_text_layout).getTranslationY()
            + " bl=" + cv.findViewById(com.torlarex.locker.R.id.captions_bottom_layout).getTranslationY()+"/"+cv.findViewById(com.torlarex.locker.R.id.captions_bottom_layout).getAlpha());
        LockScreen.screenshot(LockScreen.hostView(), "lockscreen");
        int[] loc = new int[2];
        cv.getLocationInWindow(loc);
        System.out.println("DBG2 top=" + cv.getTop() + " bottom=" + cv.getBottom() + " parentH=" + ((android.view.View) cv.getParent()).getHeight() + " loc=" + loc[1]
            + " titleVis=" + cv.findViewById(com.torlarex.locker.R.id.haokan_captions_title).getVisibility() + " titleAlpha=" + cv.findViewById(com.torlarex.locker.R.id.haokan_captions_title).getAlpha()
            + " titleTY=" + cv.findViewById(com.torlarex.locker.R.id.haokan_captions_title).getTranslationY() + " titleH=" + cv.findViewById(com.torlarex.locker.R.id.haokan_captions_title).getHeight()
            + " cvalpha=" + cv.getAlpha() + " page=" + ((android.view.View) cv.getParent().getParent()).getAlpha()+ " host=" + ((android.view.View) cv.getParent().getParent().getParent()).getAlpha());
        assertTrue(host.isHostVisible());
    }
}
