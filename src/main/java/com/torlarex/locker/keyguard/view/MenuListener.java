package com.torlarex.locker.keyguard.view;

import android.view.View;

/**
 * A tap on the title or the content switches between them.
 */
class MenuListener implements View.OnClickListener {
    final CaptionsView captionsView;

    MenuListener(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onClick(View v) {
        captionsView.toggleShowState();
    }
}
