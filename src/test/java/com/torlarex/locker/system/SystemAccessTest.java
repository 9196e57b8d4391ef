package com.torlarex.locker.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import com.torlarex.locker.util.KeyguardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a system build the app grants itself notification-listener access and puts itself on the trust whitelist. */
@RunWith(RobolectricTestRunner.class)
public class SystemAccessTest {
    /** The OEM settings' whitelist: one row per package, status 1 = trusted. */
    public static class Whitelist extends ContentProvider {
        int status;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"status"});
            if (args[0].equals(getContext().getPackageName())) {
                c.addRow(new Object[] {status});
            }
            return c;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            status = values.getAsInteger("status");
            return 1;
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
    }

    @Test
    public void appGrantsItselfNotificationAccess() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "other.app/other.app.Listener");
        NotificationAccessHelper.enableNotificationListener(app);
        String flat = Settings.Secure.getString(app.getContentResolver(), "enabled_notification_listeners");
        assertTrue(flat.contains("other.app/other.app.Listener"));
        assertTrue(KeyguardUtils.isNotificationListenerEnabled(app));
    }

    @Test
    public void appTrustsItself() {
        Whitelist whitelist = Robolectric.setupContentProvider(Whitelist.class, "com.pritevik.settings.PermissionProvider");
        TrustAppManager.enableTrustApp(RuntimeEnvironment.getApplication());
        assertEquals(1, whitelist.status);
    }
}
