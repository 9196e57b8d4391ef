/*
 * Shows the keyguard's full-screen wallpaper pages in a horizontal list, drawing a sliding, shaded
 * transition between pages and reporting its progress. Each dispatchDraw first calls
 * updateBlindPage to fix blindPosition, the adapter position of the page that is shaded and
 * tracked, and reports it to KeyguardUiController as the selected wallpaper. It then draws every
 * child within one screen width shifted and clipped, puts a black overlay on the blind page and
 * sends its offset to the PageMoveListener. Touch handling sets blindPosition on a down event and,
 * after a lift that changed page, updates the UI and may start a guide.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pritevik.storylocker.widget.HorizontalListView;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.Guide;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.notification.obtain.NotificationRepository;
import com.torlarex.locker.keyguard.picturepage.listener.PageMoveListener;

import java.util.HashMap;
import java.util.Map;

public class KeyguardListView extends HorizontalListView{

    private PageMoveListener moveListener;
    private float density;
    /**
     * 0.1 can never equal an int offset, so the first offset drawn is always reported.
     */
    private float lastOffset =  0.1f;
    /**
     * True while the blind page lies a full screen width away, or after an end-to-end wrap has
     * been reported; while it is true, the offset-0 branch of dispatchDraw sends nothing.
     */
    boolean scrollingNext = false;
    
    /**
     * -1 means no page has been chosen yet. The touch handlers and updateBlindPage fill it from
     * mCurrentPosition.
     */
    int blindPosition = -1;
    /**
     * Child index to adapter position, refreshed for the current children before each draw.
     */
    Map<Integer, Integer> childPositions = new HashMap<Integer, Integer>();
    
    public KeyguardListView(Context context) {
        super(context);
        init(context);
    }
    
    public KeyguardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyguardListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        mScreenWidth = DisplayUtils.getScreenWidth(context);
        mScreenHeight = DisplayUtils.getDpi(context);
        // Each page is exactly one screen wide, so an offset of plus or minus mScreenWidth means a
        // page sits entirely beside the viewport.
        mItemWidth = mScreenWidth;
        
        // Scales the maximum shadow width of 40 in getShadowWidth.
        density = getContext().getResources().getDisplayMetrics().density;
    }
    
    public void setMoveListener(PageMoveListener listener) {
        moveListener = listener;
    }
    
    @Override
    public void computeScroll() {
        super.computeScroll();        
    }
    
    public Object getCurrentItem () {
        // Returns null when nothing is selected or the adapter is empty; the position check runs
        // first.
        if (getSelectedPosition() < 0 || mAdapter.getCount() <= 0) return null;
        return mAdapter.getItem(getSelectedPosition());
    }
    
    @Override
    public boolean interceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Sets the blind page on the first down event, even if the touch is later
                // intercepted. A page already chosen is kept.
                if (blindPosition == -1) {
                    blindPosition = mCurrentPosition;
                }
                break;
        }
    
        return super.interceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        int action = ev.getActionMasked();        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (blindPosition == -1) {
                    blindPosition = mCurrentPosition;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Nothing happens unless the finger lifts on a different page from the one it
                // pressed; a down position of -1 also skips.
                if (mCurrentPosition == mDownPosition || mDownPosition == -1) return result;
                KeyguardUiController.getInstance().getMissInfoLayout().onPageChanged();
                KeyguardUiController.getInstance().getKeyguardPage().onPageScrolled();
                // At most one guide starts, in this order: scroll-up, then expand-notification
                // (only when notifications exist), then click-unread, each only while Guide is
                // idle. The guide shown has its alpha set to 0.
                if (Guide.isScrollUpEnabled()
                        && Guide.isIdle()) {
                    KeyguardUiController.getInstance().getKeyguardPage().showScrollUpGuide();
                    KeyguardUiController.getInstance().getKeyguardPage().setGuideScrollUpAlpha(0);
                } else if (Guide.isExpandNotificationEnabled()
                        && NotificationRepository.hasNotifications()
                        && Guide.isIdle()) {
                    KeyguardUiController.getInstance().getKeyguardPage().showExpandNotificationGuide();
                    KeyguardUiController.getInstance().getKeyguardPage().setGuideExpandNotificationAlpha(0);
                } else if (Guide.isClickUnreadEnabled() 
                        && Guide.isIdle()) {
                    KeyguardUiController.getInstance().getMissInfoLayout().startClickUnreadGuide();
                }
                break;
        }
        return result;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs before the loop so that the blind-page test below uses this frame's position.
        updateBlindPage();

        int offset, shadowWidth, shadowAlpha, cropWidth, position; 
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The half-width terms cancel, leaving the child's left edge minus the scroll
            // position; for example, left 1080 with scrollX 270 gives 810.
            offset = child.getLeft() + mItemWidth / 2 - (getScrollX() + mItemWidth / 2);
            final long drawingTime = getDrawingTime();
            shadowAlpha = getShadowAlpha(offset);
            shadowWidth = getShadowWidth(offset);
            position = getPositionOfChild(i);
            
            // Children more than one screen width away are not drawn.
            if (Math.abs(offset) > mScreenWidth) continue;
            
            // With a 1080-pixel screen and offset 810 this is 270.
            cropWidth = mScreenWidth - offset;
            
            if (offset != 0) {
                int left = child.getLeft(), right = child.getRight();
                int top = child.getTop(), bottom = child.getBottom();
                int translate, clipLeft, clipRight;
                
                // For example, with a 1080-pixel screen, density 3 and offset -540, shadowWidth is
                // 60 and translate is 480, so the child is drawn 480 pixels right of its layout
                // position. Offset 540 gives translate -480 instead.
                if (offset < 0) {
                    translate = -offset - shadowWidth;
                    clipLeft = child.getLeft() + shadowWidth;
                    clipRight = child.getLeft() + cropWidth + shadowWidth;
                } else {
                    translate = -offset + shadowWidth;
                    clipLeft = child.getRight() - cropWidth - shadowWidth;
                    clipRight  = child.getRight() - shadowWidth;
                }
                
                canvas.save();
                canvas.translate(translate, 0);
                canvas.clipRect(clipLeft, top, clipRight, bottom);
                drawChild(canvas, child, drawingTime);
                
                // Only the blind page is darkened, and only its offset goes to the listener, and
                // only when that offset differs from the last one sent.
                if (position == blindPosition) {
                    canvas.drawARGB(shadowAlpha, 0, 0, 0);
                    if (moveListener != null) {
                    	if (Math.abs(offset) == mScreenWidth) {
                    		scrollingNext = true;
                    	} else {
                    		scrollingNext = false;
                    	}
                		if (lastOffset != offset) {
                    		moveListener.onPageMoved(offset);
                    		lastOffset = offset;
                    	}
                    }
                }
                
                canvas.restore();
            } else {
                // At offset 0 the base class draws all children without shifting or shading.
                super.dispatchDraw(canvas);
                if (moveListener != null) {
                	int count = mAdapter.getCount();
                	boolean isEndToEnd;
                	// A jump between the first and last positions counts as end to end; for
                	// example, 9 to 0 in a 10-item list differs by 9, which is count - 1.
                	if (Math.abs(mCurrentPosition - mLastPosition) == count - 1) {
                		isEndToEnd = true;
                    } else {
                    	isEndToEnd = false;
                    }
                	AppDebugLogger.d("KeyguardListView", "positon3: " + position + "  isScrollNextPage: " + scrollingNext + " isEndToEndPage: " + isEndToEnd);
                    // On such a wrap the listener gets a full screen width once instead of 0.
                    // scrollingNext then blocks the offset-0 report below.
                    if (isEndToEnd && !scrollingNext) {
                    	scrollingNext = true;
                    	if (lastOffset != offset) {
                    		moveListener.onPageMoved(mScreenWidth);
                    		lastOffset = mScreenWidth;
                    	}
                    }
                    if (!scrollingNext) {
                    	if (lastOffset != offset) {
                    		moveListener.onPageMoved(offset);
                    		lastOffset = offset;
                    	}
                    }
                }
            }
        }
    }
    
    /**
     * Grows linearly to 40 × density pixels at one full screen width; for example, offset 540 on
     * 1080 pixels at density 3 gives 60.
     */
    private int getShadowWidth(int offset) {
        return (int) ((float) Math.abs(offset) / mScreenWidth * 40 * density);
    }
    
    /**
     * Linear up to 77 at half a screen width; on 1080 pixels, offset 270 gives 77 × 0.5 = 38.5,
     * truncated to 38, and any offset from 540 on gives 77.
     */
    private int getShadowAlpha(int offset) {
        int abs = Math.abs(offset);
        if (abs >= mScreenWidth / 2) return 77;
        return (int) (77 * (abs / (0.5f * mScreenWidth)));
    }
    
    /**
     * Keeps the blind page while it is an on-screen child less than a full width away. Otherwise
     * it moves to mCurrentPosition. The result is reported to KeyguardUiController on every draw.
     */
    private void updateBlindPage() {
        View child;
        int offset;
        
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            childPositions.put(i, getPositionOfChild(i));
        }
        if (childPositions.containsValue(blindPosition)) {
            // Child index is the adapter position minus the first child's position; for example,
            // position 5 with a first child at 4 is child 1. A missing child also moves the blind
            // page to the current one.
            child = getChildAt(blindPosition - getPositionOfChild(0));
            if (child != null) {
                offset = child.getLeft() + mItemWidth / 2 - (getScrollX() + mItemWidth / 2);
                // For example, once the blind page reaches |offset| 1080 on a 1080-pixel screen,
                // the shading passes to the current page.
                if (Math.abs(offset) >= mScreenWidth) {
                    blindPosition = mCurrentPosition;
                }
            } else {
                blindPosition = mCurrentPosition;
            }
        } else {
            blindPosition = mCurrentPosition;
        }
        if (blindPosition == -1) {
            AppDebugLogger.d("KeyguardListView", "calculateBlindPage INVALID_POSITION");
            blindPosition = mCurrentPosition;
        }
        KeyguardUiController.getInstance().onWallpaperSelected(blindPosition);
    }
}
