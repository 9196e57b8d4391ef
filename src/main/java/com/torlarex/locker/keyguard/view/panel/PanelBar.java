package com.torlarex.locker.keyguard.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A bar that pulls the panel down: the panel follows the finger and opens past half its height.
 */
public class PanelBar extends FrameLayout {

    public PanelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PanelManager manager = PanelManager.getInstance();
        if (manager == null) {
            return super.onTouchEvent(event);
        }
        PanelView panel = manager.getPanelView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                panel.setExpandedHeightInternal(event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                panel.fling(0, panel.getExpandedHeight() > panel.getMaxPanelHeight() / 2f);
                break;
            default:
                break;
        }
        return true;
    }
}
