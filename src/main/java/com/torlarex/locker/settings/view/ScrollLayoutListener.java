/*
 * One-shot global layout listener that sets the scroll view's starting offset and scroll state on
 * the next layout pass, picking one of two setups from the experience-lock preference flag.
 */
package com.torlarex.locker.settings.view;

import android.view.ViewTreeObserver;
import com.torlarex.locker.data.KeyguardPreferences;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyguardSettingScrollView scrollView;

    ScrollLayoutListener(KeyguardSettingScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        if (!KeyguardPreferences.getExperienceLockFlag()) {
            scrollView.setScrollY(scrollView.normalScrollY);
            scrollView.setScrollState(1);
        } else {
            scrollView.setScrollY(10);
            scrollView.setScrollState(0);
        }
        // Removing itself makes this run only once, and autoScrolling is switched on only after
        // the starting position is in place.
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        scrollView.autoScrolling = true;
    }
}
