package com.torlarex.locker.keyguard.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.util.MD5Util;
import com.pritevik.storylocker.util.PLayState;
import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.TestHost;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player button plays the wallpaper's music file and pauses it; the remote broadcast resumes it. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @After
    public void tearDown() {
        TestHost.stop();
    }

    @Test
    public void playsAndPausesTheWallpapersMusic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.todaysWallpapers(app, 1, true);
        File song = new File(StoryConstants.getMusicCache() + File.separator + MD5Util.getMD5String("song 1"));
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 10));
        KeyguardHostManager host = TestHost.start();
        host.onScreenTurnedOff();
        TestHost.waitForLoad();
        assertEquals("song 1", KeyguardUiController.getInstance().getCurrentWallpaper().getCaptionInfo().getName());
        // screen on: the player row comes back on screen with the other views
        host.onScreenTurnedOn();
        TestHost.idle(2000);
        assertEquals(0f, KeyguardViewHostManager.getInstance().getKeyguardHostView().findViewById(R.id.player_layout).getTranslationY(), 0f);

        MusicController controller = MusicController.getInstance();
        KeyguardViewHostManager.getInstance().getKeyguardHostView().findViewById(R.id.player_layout_button).performClick();
        TestHost.idle(1000);
        assertEquals(PLayState.State.PLAYER, controller.getState());
        assertTrue(controller.mediaPlayer.isPlaying());

        KeyguardViewHostManager.getInstance().getKeyguardHostView().findViewById(R.id.player_layout_button).performClick();
        TestHost.idle(1000);
        assertEquals(PLayState.State.PAUSE, controller.getState());

        app.sendBroadcast(new Intent("haokan.action.PLAYER_OR_PAUSE_2").setPackage(app.getPackageName()));
        TestHost.idle(1000);
        assertTrue(controller.mediaPlayer.isPlaying());
    }
}
