/*
 * Click handler that logs an into_preview_page analytics event with into_preview_type 2, then
 * shrinks the button to half size and fades the container out, both over 200 ms.
 */
package com.torlarex.locker.settings.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.torlarex.locker.analytics.AnalyticsDispatcher;

import java.util.HashMap;

class SettingClickListener implements View.OnClickListener {
    final KeyguardSettingLayout settingLayout;
    final ImageButton button;
    final FrameLayout frameLayout;

    SettingClickListener(KeyguardSettingLayout pLayout, ImageButton pButton, FrameLayout container) {
        settingLayout = pLayout;
        button = pButton;
        frameLayout = container;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("into_preview_type", "2");
        AnalyticsDispatcher.onEvent(settingLayout.mContext, "into_preview_page", map);
        // HideRunnable runs only when the button's scale animation ends; it hides the button and
        // scrolls the panel to 0.
        button.animate().scaleX(0.5f).scaleY(0.5f).setDuration(200).withEndAction(new HideRunnable(this)).start();
        frameLayout.animate().alpha(0.0f).setDuration(200).start();
    }
}
