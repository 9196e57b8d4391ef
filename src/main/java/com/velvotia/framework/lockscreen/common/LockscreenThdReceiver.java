/*
 * Receives command broadcasts that start, disable or apply a lockscreen, and runs each one on a
 * shared background thread instead of the receiver's main thread. onReceive creates and starts the
 * HandlerThread on first use, then matches the command extra and hands the application context to
 * a helper. Each helper posts a Runnable through getHandler, which creates the Handler lazily on
 * that thread's looper. When the Lockscreen call finishes, the Runnable sends a reply broadcast
 * naming the command, and for apply also the result. The thread, handler and reply intent are
 * static, so all receiver instances share them.
 */
package com.velvotia.framework.lockscreen.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.velvotia.framework.util.LogEx;

public class LockscreenThdReceiver extends BroadcastReceiver {

    // 首次收到广播时创建并启动
    static HandlerThread mWorkThread;
    static Handler mWorkHandler;
    
    /**
     * One intent is reused for every reply, so extras set by an earlier command, such as result,
     * remain on later replies.
     */
    static Intent mReplyIntent = new Intent("android.intent.action.velvotia.lockscreencommand.reply");

    @Override
    public void onReceive(Context context, Intent intent) {
        LogEx.getInstance().e("TAG", "onReceive()");

        // The thread must be started here before getHandler asks for its looper.
        if (mWorkThread == null) {
            mWorkThread = new HandlerThread("LockscreenBroadcastReceiver");
            mWorkThread.start();
        }

        // The command comes as a string extra; an unrecognised command is ignored and nothing is
        // posted.
        if (intent.getAction().equals("android.intent.action.velvotia.lockcreencommand")) {
            String command = intent.getStringExtra("command");
            if (command.equals("startLockscreen")) {

                startLockscreen(context.getApplicationContext());

            } else if (command.equals("disableLockscreen")) {

                disableLockscreen(context.getApplicationContext());

            } else if (command.equals("applyLockscreen")) {

                // Path and theme id are passed on as given; no check is made here for missing
                // values.
                String filePath = intent.getStringExtra("path");
                String themeID = intent.getStringExtra("themeID");
                applyLockscreen(context.getApplicationContext(), filePath, themeID);

            }
        }
    }

    private Handler getHandler() {
        if (mWorkHandler == null) {
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }
        return mWorkHandler;
    }

    private void startLockscreen(final Context context) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Lockscreen.startLockscreen(context);
                mReplyIntent.putExtra("command", "startLockscreen");
                context.sendBroadcast(mReplyIntent);
            }
        });
    }

    private void disableLockscreen(final Context context) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Lockscreen.disableLockscreen(context);
                mReplyIntent.putExtra("command", "disableLockscreen");
                context.sendBroadcast(mReplyIntent);
            }
        });
    }

    private void applyLockscreen(final Context context, final String filePath, final String themeID) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = Lockscreen.applyLockscreen(context, filePath, themeID);
                mReplyIntent.putExtra("command", "applyLockscreen");
                mReplyIntent.putExtra("result", isSuccess);
                context.sendBroadcast(mReplyIntent);
            }
        });
    }
}
