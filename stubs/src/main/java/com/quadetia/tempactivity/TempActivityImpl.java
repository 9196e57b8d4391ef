package com.quadetia.tempactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvotia.framework.lockscreen.common.TempActivityInterface;

/**
 * Stand-in for the theme engine's game runtime and ad page (not rebuilt). It shows the ad page's
 * url in a WebView, or a plain text naming the game of a "play_game:<name>;<path>" command; the
 * "show" and "hide" broadcasts show and hide it; Back closes it, and closing sends "finish".
 */
public class TempActivityImpl implements TempActivityInterface {
    private Activity activity;
    private View content;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            content.setVisibility("show".equals(intent.getAction()) ? View.VISIBLE : View.INVISIBLE);
        }
    };

    public void onCreate(String channel, Activity activity, Bundle bundle) {
        this.activity = activity;
        String url = bundle.getString("url");
        if (url != null) {
            WebView web = new WebView(activity);
            web.loadUrl(url);
            content = web;
        } else {
            String command = bundle.getString("command", "");
            int end = command.indexOf(';');
            TextView text = new TextView(activity);
            text.setText(command.substring(command.indexOf(':') + 1, end < 0 ? command.length() : end));
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
            text.setGravity(Gravity.CENTER);
            content = text;
        }
        if (bundle.containsKey("screenOrientation")) {
            activity.setRequestedOrientation(bundle.getInt("screenOrientation"));
        }
        activity.setContentView(content);
        IntentFilter filter = new IntentFilter("show");
        filter.addAction("hide");
        activity.registerReceiver(receiver, filter);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        activity.unregisterReceiver(receiver);
        activity.sendBroadcast(new Intent("finish"));
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.finish();
            }
            return true;
        }
        return false;
    }
}
