package com.torlarex.locker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.pritevik.storylocker.download.RequestNicePicturesFromInternetBase.DownloadType;
import com.pritevik.storylocker.util.DateUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.FeedbackRedDotManager;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.missinfo.MissInfoLayout;
import com.torlarex.locker.keyguard.missinfo.MissInfoManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback red dot, the info zone, missed-info and video player views. */
@RunWith(RobolectricTestRunner.class)
public class KeyguardViewsTest {
    private final Application app = LockScreen.app();

    @After
    public void tearDown() {
        TestHost.stop();
        // the missed-info counter keeps the call log of its first application
        TestHost.clear(MissInfoManager.class, "sInstance");
        Guide.reset();
    }

    @Test
    public void finishedDownloadSyncsFeedbackAndClearsTheRedDotWithoutNewReplies() throws Exception {
        Field context = FeedbackRedDotManager.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(FeedbackRedDotManager.getInstance(app), app);
        KeyguardPreferences.setShowFeedbackReddot(app, true);
        KeyguardPreferences.setFeedbackNeedUpdate(app, true);
        TestHost.start();
        HaokanWallpaperDownloader.getInstance(app).onDownloadComplete(DownloadType.NONE, false);
        TestHost.idle(100);
        assertFalse(KeyguardPreferences.isShowFeedbackReddot(app));
        assertTrue(KeyguardPreferences.isFeedbackNeedUpdate(app));
    }

    /** The phone's call log: two new missed calls. */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {CallLog.Calls._ID});
            cursor.addRow(new Object[] {1});
            cursor.addRow(new Object[] {2});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void infoZoneShowsTheTimeMissedCallsShowAndTheVideoButtonOnlyForVideos() throws Exception {
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        LockScreen.storeWallpapers(DateUtils.formatCompactToday(), 2);
        TestHost.start().onScreenTurnedOff();
        TestHost.waitForLoad();
        KeyguardUiController ui = KeyguardUiController.getInstance();
        assertFalse(((TextView) ((android.view.ViewGroup) ui.getInfoZone()).getChildAt(0)).getText().toString().isEmpty());
        MissInfoLayout missInfo = ui.getMissInfoLayout();
        assertEquals(View.VISIBLE, missInfo.getVisibility());
        assertEquals(2, missInfo.getMissedCalls());
        assertEquals(View.GONE, ui.getVideoPlayerLayout().getVisibility());
    }

    @Test
    public void screenStateFollowsTheScreen() throws Exception {
        LockScreen.storeWallpapers(DateUtils.formatCompactToday(), 2);
        KeyguardHostManager host = TestHost.start();
        host.onScreenTurnedOff();
        TestHost.waitForLoad();
        assertFalse(KeyguardUiController.getInstance().isScreenOn());
        host.onScreenTurnedOn();
        TestHost.idle(100);
        assertTrue(KeyguardUiController.getInstance().isScreenOn());
    }
}
