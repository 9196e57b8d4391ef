/*
 * Draws a crop frame inside a fixed limit rectangle and dims everything outside the frame. The
 * user can move the whole frame or drag one edge, and the frame keeps its height-to-width ratio
 * while resizing. initBounds sets the limits, frame and ratio and must come before touches. On
 * ACTION_DOWN hitTest picks one drag mode, and each ACTION_MOVE backs up the frame and applies
 * that mode. A result outside the limits or too small rolls back to the backup. ACTION_UP clears
 * the mode, and callers read the result through the four getters.
 */
package com.torlarex.locker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View{

    // Touch tolerance around an edge of the crop frame
    private static final float SCROLLER_HALF_WIDTH = 20.0f;
    /**
     * checkBounds subtracts each minimum from both sides, so the frame needs a height or width of
     * at least 120 to pass.
     */
    private static final float MINIMUM_FRAME_HEIGHT = 60.0f;
    private static final float MINIMUM_FRAME_WIDTH = 60.0f;
    private static final float SCROLLER_RADIUS = 8.0f;

    private static final int RESTORE_ALL = 100;
    private static final int RESTORE_WIDTH = 101;
    private static final int RESTORE_HEIGHT = 102;

    private float cropLeft = 0.0f;
    private float cropRight = 0.0f;
    private float cropTop = 0.0f;
    private float cropBottom = 0.0f;
    private float limitLeft;
    private float limitRight;
    private float limitTop;
    private float limitBottom;

    /**
     * Frame height divided by width; each adjust method uses it to move the second edge in
     * proportion.
     */
    private float aspectRatio = 0.0f;
    /**
     * Frame height as of the last initBounds or setFullOrSingScreen call, compared in checkBounds.
     */
    private float cropHeight = 0.0f;

    /**
     * Frame as it was before the current move event; restoreBounds copies from here.
     */
    private float backupLeft;
    private float backupRight;
    private float backupTop;
    private float backupBottom;

    /**
     * Names are the grabbed edge, then the half of that edge it was grabbed in. hitTest sets at
     * most one flag per ACTION_DOWN; reset() clears them all on ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragLeftTop = false;
    private boolean dragRightTop = false;
    private boolean dragTopLeft = false;
    private boolean dragBottomLeft = false;
    private boolean dragLeftBottom = false;
    private boolean dragRightBottom = false;
    private boolean dragTopRight = false;
    private boolean dragBottomRight = false;
    private boolean dragWhole = false;

    /**
     * Distances from the touch point to each edge at ACTION_DOWN, so moving the whole frame keeps
     * its size.
     */
    private float dragOffsetLeft;
    private float dragOffsetTop;
    private float dragOffsetRight;
    private float dragOffsetBottom;

    private Paint mPaint = new Paint();

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each edge has a band 40 px wide, 20 on each side, and the touch's half of the edge picks
     * which neighbouring edge follows. Branches are tried in order and the first match wins, so at
     * overlapping corners top-left gives dragLeftTop, top-right dragTopRight, bottom-right
     * dragRightBottom and bottom-left dragBottomLeft. The whole frame is grabbed only at least 20
     * px inside every edge; any other touch sets no flag, and later moves change nothing.
     */
    private void hitTest(float x, float y) {
        boolean crossLeft = (x > cropLeft - SCROLLER_HALF_WIDTH)
                && (x < cropLeft + SCROLLER_HALF_WIDTH);
        boolean crossRight = (x > cropRight - SCROLLER_HALF_WIDTH)
                && (x < cropRight + SCROLLER_HALF_WIDTH);
        boolean crossTop = (y > cropTop - SCROLLER_HALF_WIDTH)
                && (y < cropTop + SCROLLER_HALF_WIDTH);
        boolean crossBottom = (y > cropBottom - SCROLLER_HALF_WIDTH)
                && (y < cropBottom + SCROLLER_HALF_WIDTH);

        if (crossLeft && y <= (cropBottom + cropTop) / 2.0f) {
            dragLeftTop = true;
        } else if (crossRight && y > (cropBottom + cropTop) / 2.0f) {
            dragRightBottom = true;
        } else if (crossTop && x > (cropRight + cropLeft) / 2.0f) {
            dragTopRight = true;
        } else if (crossBottom && x <= (cropRight + cropLeft) / 2.0f) {
            dragBottomLeft = true;
        } else if (crossLeft && y > (cropBottom + cropTop) / 2.0f) {
            dragLeftBottom = true;
        } else if (crossRight && y <= (cropBottom + cropTop) / 2.0f) {
            dragRightTop = true;
        } else if (crossTop && x <= (cropRight + cropLeft) / 2.0f) {
            dragTopLeft = true;
        } else if (crossBottom && x > (cropRight + cropLeft) / 2.0f) {
            dragBottomRight = true;
        } else if ((cropLeft + SCROLLER_HALF_WIDTH <= x && x <= cropRight - SCROLLER_HALF_WIDTH)
                && (cropTop + SCROLLER_HALF_WIDTH <= y && y <= cropBottom - SCROLLER_HALF_WIDTH)) {
            dragWhole = true;
            dragOffsetLeft = x - cropLeft;
            dragOffsetRight = cropRight - x;
            dragOffsetTop = y - cropTop;
            dragOffsetBottom = cropBottom - y;
        }
    }

    /**
     * Moves left to x and top by the same change times aspectRatio, keeping the bottom-right
     * corner fixed. Example: with aspectRatio 2, moving left by +10 moves top by +20.
     */
    private void adjustLeftEdge(float x) {
        cropTop += (x - cropLeft) * aspectRatio;

        cropLeft = x;
        checkBounds();
    }

    /**
     * Moves top to y and left by the change divided by aspectRatio, keeping the bottom-right
     * corner fixed.
     */
    private void adjustTopEdge(float y) {
        cropLeft += (y - cropTop) * (1.0f / aspectRatio);

        cropTop = y;
        checkBounds();
    }

    /**
     * Moves right to x and bottom by the change times aspectRatio, keeping the top-left corner
     * fixed.
     */
    private void adjustRightEdge(float x) {
        cropBottom += (x - cropRight) * aspectRatio;

        cropRight = x;
        checkBounds();
    }

    /**
     * Moves bottom to y and right by the change divided by aspectRatio, keeping the top-left
     * corner fixed.
     */
    private void adjustBottomEdge(float y) {
        cropRight += (y - cropBottom) * (1.0f / aspectRatio);

        cropBottom = y;
        checkBounds();
    }

    /**
     * Sign reversed: raising the top widens the frame to the right, keeping the bottom-left corner
     * fixed.
     */
    private void adjustTopRightCorner(float y) {
        cropRight += (cropTop - y) * (1.0f / aspectRatio);

        cropTop = y;
        checkBounds();
    }

    /**
     * Moving right outward raises the top by the change times aspectRatio, keeping the bottom-left
     * corner fixed.
     */
    private void adjustRightTopCorner(float x) {
        cropTop += (cropRight - x) * aspectRatio;

        cropRight = x;
        checkBounds();
    }

    /**
     * Moving bottom down widens the frame to the left, keeping the top-right corner fixed.
     */
    private void adjustBottomLeftCorner(float y) {
        cropLeft += (cropBottom - y) * (1.0f / aspectRatio);

        cropBottom = y;
        checkBounds();
    }

    /**
     * Moving left outward lowers the bottom by the change times aspectRatio, keeping the top-right
     * corner fixed.
     */
    private void adjustLeftBottomCorner(float x) {
        cropBottom += (cropLeft - x) * aspectRatio;

        cropLeft = x;
        checkBounds();
    }

    /**
     * Leaving the limits rolls all four edges back to their values from before this move event.
     */
    private void checkBounds() {
        if (cropLeft < limitLeft || cropRight > limitRight
                || cropTop < limitTop || cropBottom > limitBottom) {
            restoreBounds(RESTORE_ALL);
            return;
        }

        // Passes when the height or width is at least 120. Example: top 100 and bottom 230 gives
        // 160 <= 170, so the height alone lets it through.
        if (cropTop + MINIMUM_FRAME_HEIGHT <= cropBottom - MINIMUM_FRAME_HEIGHT
                || cropLeft + MINIMUM_FRAME_WIDTH <= cropRight - MINIMUM_FRAME_WIDTH) {
            // A height above cropHeight returns without a redraw, though the new edges are kept.
            if (cropBottom - cropTop > cropHeight){
                return;
            }
            invalidate();
        } else {
            restoreBounds(RESTORE_ALL);
        }
    }

    private void moveCropRect(float x, float y) {
        cropTop = y - dragOffsetTop;
        cropBottom = y + dragOffsetBottom;
        cropLeft = x - dragOffsetLeft;
        cropRight = x + dragOffsetRight;

        // Restoring one axis at a time lets the frame keep sliding along the other axis when it
        // meets a side of the limits.
        if (cropLeft < limitLeft || cropRight > limitRight) {
            restoreBounds(RESTORE_WIDTH);
        }

        if (cropTop < limitTop || cropBottom > limitBottom) {
            restoreBounds(RESTORE_HEIGHT);
        }

        if (cropLeft < limitLeft || cropRight > limitRight
                || cropTop < limitTop || cropBottom > limitBottom) {
            restoreBounds(RESTORE_ALL);
            return;
        }

        // A redraw is requested only while the frame is wider and taller than 40 px.
        if ((cropLeft + SCROLLER_HALF_WIDTH < cropRight - SCROLLER_HALF_WIDTH)
                && (cropTop + SCROLLER_HALF_WIDTH < cropBottom - SCROLLER_HALF_WIDTH)) {
            invalidate();
        }
    }

    private void dragCrop(float x, float y) {
        // Backup is taken before any change so checkBounds and moveCropRect can undo this event's
        // step.
        backupLeft = cropLeft;
        backupRight = cropRight;
        backupTop = cropTop;
        backupBottom = cropBottom;

        if (dragLeftTop) {
            adjustLeftEdge(x);
        }

        if (dragTopLeft) {
            adjustTopEdge(y);
        }

        if (dragRightBottom) {
            adjustRightEdge(x);
        }

        if (dragBottomRight) {
            adjustBottomEdge(y);
        }

        if (dragTopRight) {
            adjustTopRightCorner(y);
        }

        if (dragRightTop) {
            adjustRightTopCorner(x);
        }

        if (dragBottomLeft) {
            adjustBottomLeftCorner(y);
        }

        if (dragLeftBottom) {
            adjustLeftBottomCorner(x);
        }

        if (dragWhole) {
            moveCropRect(x, y);
        }
    }

    private void reset() {
        dragLeftTop = false;
        dragRightTop = false;
        dragTopLeft = false;
        dragBottomLeft = false;
        dragLeftBottom = false;
        dragRightBottom = false;
        dragTopRight = false;
        dragBottomRight = false;
        dragWhole = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // getAction is not masked, so pointer down and up events of extra fingers match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hitTest(x, y);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                dragCrop(x, y);
                break;
        }
        // Always consumes the event, so the rest of the gesture arrives even when the down touch
        // grabbed nothing.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(0xB0000000);
        mPaint.setAntiAlias(true);

        // Four rectangles cover the limits outside the frame without overlap: a full-height strip
        // to the left, then areas above, below and to the right of the frame.
        canvas.drawRect(limitLeft, limitTop, cropLeft, limitBottom, mPaint);
        canvas.drawRect(cropLeft, limitTop, limitRight, cropTop, mPaint);
        canvas.drawRect(cropLeft, cropBottom, limitRight, limitBottom, mPaint);
        canvas.drawRect(cropRight, cropTop, limitRight, cropBottom, mPaint);

        mPaint.setStrokeWidth(1.0f);
        mPaint.setColor(0xFFFF9000);
        canvas.drawLine(cropLeft, cropTop, cropRight, cropTop, mPaint);
        canvas.drawLine(cropRight, cropBottom, cropRight, cropTop, mPaint);
        canvas.drawLine(cropLeft, cropTop, cropLeft, cropBottom, mPaint);
        canvas.drawLine(cropRight, cropBottom, cropLeft, cropBottom, mPaint);

        canvas.save();
        canvas.restore();

        float centerX = (cropLeft + cropRight) / 2.0f;
        float centerY = (cropTop + cropBottom) / 2.0f;
        canvas.drawCircle(cropLeft, centerY, SCROLLER_RADIUS, mPaint);
        canvas.drawCircle(centerX, cropTop, SCROLLER_RADIUS, mPaint);
        canvas.drawCircle(cropRight, centerY, SCROLLER_RADIUS, mPaint);
        canvas.drawCircle(centerX, cropBottom, SCROLLER_RADIUS, mPaint);
        canvas.drawCircle(cropLeft, cropTop, SCROLLER_RADIUS, mPaint);
        canvas.drawCircle(cropLeft, cropBottom, SCROLLER_RADIUS, mPaint);
        canvas.drawCircle(cropRight, cropTop, SCROLLER_RADIUS, mPaint);
        canvas.drawCircle(cropRight, cropBottom, SCROLLER_RADIUS, mPaint);
    }

    public float getCropLeft() {
        return cropLeft;
    }

    public float getCropRight() {
        return cropRight;
    }

    public float getCropTop() {
        return cropTop;
    }

    public float getCropBottom() {
        return cropBottom;
    }

    private void restoreBounds(int which) {
        switch (which) {
            case RESTORE_ALL:
                cropLeft = backupLeft;
                cropRight = backupRight;
                cropTop = backupTop;
                cropBottom = backupBottom;
                break;
            case RESTORE_HEIGHT:
                cropTop = backupTop;
                cropBottom = backupBottom;
                break;

            case RESTORE_WIDTH:
                cropLeft = backupLeft;
                cropRight = backupRight;
                break;
            default:
                break;
        }
    }

    /**
     * Parameters run left, right, top, bottom. The frame starts equal to the limits; for example
     * 0, 720, 0, 1280 gives aspectRatio 1280 / 720, about 1.78. No redraw is requested.
     */
    public void initBounds(float left, float right, float top, float bottom) {
        cropLeft = left;
        limitLeft = left;
        cropRight = right;
        limitRight = right;
        cropTop = top;
        limitTop = top;
        cropBottom = bottom;
        limitBottom = bottom;
        cropHeight = cropBottom - cropTop;
        aspectRatio = (cropBottom - cropTop) / (cropRight - cropLeft);
    }
    /**
     * Replaces the frame and ratio and redraws; the limits stay as initBounds set them, and the
     * new frame is not checked against them.
     */
    public void setFullOrSingScreen(float left,float right,float top,float bottom){
        cropLeft = left;
        cropRight = right;
        cropTop = top;
        cropBottom = bottom;
        cropHeight = cropBottom - cropTop;
        aspectRatio = (cropBottom - cropTop) / (cropRight - cropLeft);
        invalidate();
    }
}
