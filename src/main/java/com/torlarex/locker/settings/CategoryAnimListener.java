/*
 * Animation update listener bound to a CategoryActivity; onAnimationUpdate does nothing, so
 * attaching it changes no frame.
 */
package com.torlarex.locker.settings;

import android.animation.ValueAnimator;

class CategoryAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final CategoryActivity category;

    CategoryAnimListener(CategoryActivity categoryActivity) {
        this.category = categoryActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
