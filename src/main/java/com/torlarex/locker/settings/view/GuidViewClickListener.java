/*
 * Click handler for the guide view: a tap completes the guide on KeyguardGuidView, then reports a
 * touch-experience event to WallpaperStats using the view's context.
 */
package com.torlarex.locker.settings.view;

import android.view.View;

import com.torlarex.locker.analytics.WallpaperStats;

class GuidViewClickListener implements View.OnClickListener {
    final KeyguardGuidView guidView;

    GuidViewClickListener(KeyguardGuidView guidView) {
        this.guidView = guidView;
    }

    @Override
    public void onClick(View view) {
        guidView.completeGuide();
        WallpaperStats.reportTouchExperience(guidView.getContext());
    }
}
