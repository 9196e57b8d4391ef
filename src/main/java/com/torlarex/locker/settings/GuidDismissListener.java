/*
 * When the keyguard guide view reports it is done, starts the category screen's fade-in through
 * CategoryActivity.startFadeIn.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.settings.view.KeyguardGuidView;

class GuidDismissListener implements KeyguardGuidView.GuideCallback {
    final CategoryActivity category;

    GuidDismissListener(CategoryActivity categoryActivity) {
        this.category = categoryActivity;
    }

    public void onDone() {
        this.category.startFadeIn();
    }
}
