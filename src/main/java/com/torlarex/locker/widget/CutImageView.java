/*
 * ImageView that notifies one optional listener after each layout pass, whether or not its bounds
 * changed.
 */
package com.torlarex.locker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CutImageView extends ImageView {

    public interface LayoutChangeListener{
        public void onLayoutChanged();
    }

    private LayoutChangeListener layoutListener = null;

    public CutImageView(Context context) {
        super(context);
    }

    public CutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The listener runs after super, so it sees the new size and position.
        super.onLayout(changed, left, top, right, bottom);

        if (layoutListener != null) {
            layoutListener.onLayoutChanged();
        }
    }

    /**
     * Replaces any earlier listener; null stops the notifications.
     */
    public void setLayoutChangeListener(LayoutChangeListener listener) {
        layoutListener = listener;
    }
}
