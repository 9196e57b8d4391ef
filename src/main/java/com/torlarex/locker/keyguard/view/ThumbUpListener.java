package com.torlarex.locker.keyguard.view;

import android.view.View;

import com.pritevik.storylocker.entity.ImageStat;
import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.WallpaperDataManager;

/**
 * The thumb-up button praises the shown wallpaper, or takes the praise back, and stores it.
 */
class ThumbUpListener implements View.OnClickListener {
    final CaptionsView captionsView;

    ThumbUpListener(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onClick(View v) {
        ImageStat detail = CaptionsView.currentStat;
        if (detail == null) {
            return;
        }
        if (detail.getClickCount() == 1) {
            detail.setClickCount(0);
            detail.setShareCount(detail.getShareCount() - 1);
            captionsView.playPraiseRevertAnimation();
            captionsView.mThumbUpText.setText(CaptionsView.formatCount(detail.getShareCount()));
            EventReporter.reportTouchKeyguardLike(captionsView.mContext, 2);
        } else {
            detail.setClickCount(1);
            detail.setShareCount(detail.getShareCount() + 1);
            captionsView.playPraiseAnimation();
            KeyguardPreferences.markClickPraise(captionsView.mContext);
            EventReporter.reportTouchKeyguardLike(captionsView.mContext, 1);
        }
        WallpaperDataManager.getInstance(captionsView.mContext).fetchWallpapers(detail);
    }
}
