package com.torlarex.locker.keyguard.missinfo;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

/**
 * Counts the missed calls and unread messages and shows them in the lock screen's MissInfoLayout;
 * the counts are read again whenever the call log or the messages change.
 */
public class MissInfoManager {
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static MissInfoManager sInstance = null;
    private final Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ContentObserver observer = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            refresh();
        }
    };
    private boolean registered = false;

    private MissInfoManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MissInfoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MissInfoManager(context);
        }
        return sInstance;
    }

    public void registerObservers() {
        if (!registered) {
            registered = true;
            mContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
            mContext.getContentResolver().registerContentObserver(SMS_INBOX, true, observer);
        }
        refresh();
    }

    /** Reads the counts off the main thread and hands them to the layout. */
    void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int calls = count(CallLog.Calls.CONTENT_URI,
                        CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
                        new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
                final int messages = count(SMS_INBOX, "read=?", new String[]{"0"});
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MissInfoLayout layout = KeyguardUiController.getInstance().getMissInfoLayout();
                        if (layout != null) {
                            layout.setCounts(calls, messages);
                        }
                    }
                });
            }
        }, "miss_info").start();
    }

    /** 0 when the provider is missing or not readable. */
    private int count(Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, selection, args, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
