package com.torlarex.locker.keyguard.menu;

import android.content.Context;
import android.content.Intent;

import com.torlarex.locker.settings.CategoryActivity;

/**
 * Opens the category settings once the lock screen is unlocked (the menu's setting item).
 */
class OpenSettingsTask implements Runnable {
    final Context context;

    OpenSettingsTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("open_from_keyguard", true);
        context.startActivity(intent);
    }
}
