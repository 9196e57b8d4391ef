package com.velvotia.framework.lockscreen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.quadetia.appmain.citycode.CommonUtil;
import com.velvotia.framework.ThemeFixture;
import com.velvotia.framework.cfg.FrameworkCfg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Another app applies a theme by broadcast and gets the reply broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenThdReceiverTest {
    @Test
    public void appliesThemeByBroadcastAndReplies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = ThemeFixture.writeZip(new File(context.getFilesDir(), "t7.zip"), ThemeFixture.manifest(""));
        final List<Intent> replies = new ArrayList<Intent>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                replies.add(intent);
            }
        }, new IntentFilter("android.intent.action.velvotia.lockscreencommand.reply"));

        // the system hands the other app's broadcast to the receiver that the manifest declares
        new LockscreenThdReceiver().onReceive(context, new Intent("android.intent.action.velvotia.lockcreencommand")
                .putExtra("command", "applyLockscreen").putExtra("path", zip.getPath()).putExtra("themeID", "t7"));
        for (int i = 0; i < 200 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("applyLockscreen", replies.get(0).getStringExtra("command"));
        assertTrue(replies.get(0).getBooleanExtra("result", false));
        assertTrue(new File(FrameworkCfg.getDirGetter().getDir(context, "lockscreen"), "manifest.xml").exists());
        assertEquals("t7", CommonUtil.getLoadedVersion(context));
    }
}
