/*
 * Shows the view's image as a filled circle with a fixed radius. The circle sits on top of a
 * border drawable, and a translucent black disc is drawn over it while the view is pressed. Every
 * image setter turns its input into a Bitmap and calls setup, which builds a clamped BitmapShader
 * and a center-crop matrix sized to the view; onSizeChanged runs setup again. The ImageView
 * constructor can reach the overridden setters before init, so setup only records pendingSetup
 * until init sets initialized, and init then runs it once.
 */
package com.torlarex.locker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.torlarex.locker.R;

/**
 * View which displays an image as a circle.
 */
public class CircleImageView extends ImageView {

    //Type of scaling the imageview applies.
    private static final ScaleType centerCropType = ScaleType.CENTER_CROP;

    //Bitmap config which we use for all operations
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    //Flag indicating if setup has been finished or not. Setup might happen to early, in which
    //case it will be re-done later.
    private boolean initialized;

    //True if re-setup has to be done when initialization is finished.
    private boolean pendingSetup;

    //Coordinates and size of the circle.
    private final RectF viewBounds = new RectF();

    //Matrix used to scale and translate Image
    private final Matrix shaderMatrix = new Matrix();

    //Paints used to draw bitmap
    private final Paint bitmapPaint = new Paint();

    /**
     * Overlay paint for the pressed state: anti-aliased black fill at alpha 150, set up in the
     * constructor.
     */
    private Paint mPaint = new Paint();

    //Height and width of bitmap, used to scale Image
    private int mBitmapHeight;
    private int mBitmapWidth;

    //Bitmap shader used to draw bitmaps
    private BitmapShader mBitmapShader;

    //Current selected bitmap
    private Bitmap mBitmap;

    //Drawable which draws the border
    private Drawable borderDrawable;

    /**
     * Radius in pixels of both the image circle and the pressed overlay, read from a dimension
     * resource; it does not follow the view's size.
     */
    private int borderRadius;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, or when the event is not
     * handled, in onTouchEvent.
     */
    private boolean pressed = false;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        // initialized, pendingSetup and mBitmap have no field initializers, so values that setters
        // write inside super are kept when field initialization runs afterwards.
        super(context, attrs, defStyle);
        borderDrawable = getResources().getDrawable(R.drawable.border_drawable);
        init();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(150);
        borderRadius = getResources().getDimensionPixelSize(R.dimen.haokan_circle_imageview_radius);
    }

    private void init() {
        // Calls super directly because the override below only validates and never applies the
        // value.
        super.setScaleType(centerCropType);
        initialized = true;
        if (pendingSetup) {
            setup();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return centerCropType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted but not passed on; init has already applied it.
        if (scaleType != centerCropType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        borderDrawable.setBounds(0, 0, getWidth(), getHeight());
        borderDrawable.draw(canvas);
        canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, borderRadius, bitmapPaint);
        if (pressed) {
            canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, borderRadius, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = drawableToBitmap(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mBitmap = drawableToBitmap(getDrawable());
        setup();
    }

    /**
     * Convert drawable to bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            // ColorDrawable reports no intrinsic size, so a 2x2 bitmap stands in for the solid
            // colour, which the clamped shader stretches to any size.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // createBitmap rejects a width or height of zero or less, such as -1 from a drawable
            // without intrinsic size; that case and running out of memory both give null, and
            // setup then leaves the previous shader on bitmapPaint.
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Setup the draw params
     */
    private void setup() {
        // Calls that arrive before init, from inside the ImageView constructor, are deferred until
        // init runs.
        if (!initialized) {
            pendingSetup = true;
            return;
        }
        if (mBitmap == null) {
            return;
        }

        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(mBitmapShader);
        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();
        // Before the first layout the width and height are 0, which gives a scale of 0;
        // onSizeChanged runs setup again with the real size.
        viewBounds.set(0, 0, getWidth(), getHeight());
        updateShaderMatrix();
        invalidate();
    }

    /**
     * Update shader matrix with the values necessary for proper Bitmap scaling and translation
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        shaderMatrix.set(null);
        // Compares aspect ratios by cross-multiplying. A bitmap wider than the view is scaled to
        // the view height and centred horizontally; otherwise it is scaled to the width and
        // centred vertically, so the view is covered. Example: a 200x100 bitmap in a 100x100 view
        // gives scale 1 and dx -50.
        if (mBitmapWidth * viewBounds.height() > viewBounds.width() * mBitmapHeight) {
            scale = viewBounds.height() / (float) mBitmapHeight;
            dx = (viewBounds.width() - mBitmapWidth * scale) * 0.5f;
        } else {
            scale = viewBounds.width() / (float) mBitmapWidth;
            dy = (viewBounds.height() - mBitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and casting, and the cast truncates toward zero, so dx
        // -50 becomes (int)(-49.5) = -49.
        shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        mBitmapShader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }

        boolean handled = super.onTouchEvent(event);
        // If super does not consume the down event, the rest of that gesture does not come here,
        // so the overlay is cleared now instead of waiting for an up.
        if (!handled && pressed) {
            pressed = false;
            invalidate();
        }
        return handled;
    }
}
