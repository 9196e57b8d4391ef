/*
 * Routes messages sent to the category screen's handler to its UI actions. Other code can ask for
 * a list refresh or the entry animation, and the work runs on this handler's thread.
 */
package com.torlarex.locker.settings;

import android.os.Handler;
import android.os.Message;

import com.torlarex.locker.debug.AppDebugLogger;

class CategoryMessageHandler extends Handler {
    final CategoryActivity activity;

    // 1 = showCategoryList
    // 2 = playShowAnim
    CategoryMessageHandler(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        AppDebugLogger.debug("CategoryActivity", "handler msg: " + msg.what);
        switch (msg.what) {
            case CategoryActivity.MSG_REFRESH_CATEGORY:
                activity.showCategoryList();
                break;
            case CategoryActivity.MSG_PLAY_ANIM:
                activity.playShowAnim();
                break;
            default:
                // Unknown message codes are only logged above and otherwise ignored.
                break;
        }
    }
}
