/*
 * Full-screen page that shows a Wallpaper loaded by an ImageLoader, acting as its own load
 * listener. Callers set the loader, the failure visuals and the wallpaper. setWallpaper shows the
 * failure state as a placeholder until onLoadingComplete passes the result to applyLoadedImage,
 * which sets a Bitmap as the background and hides the failure layer. Subclasses override
 * applyLoadedImage to place other media in mediaContainer. releaseImage cancels the load and
 * clears the background.
 */
package com.pritevik.storylocker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.imageloader.ImageLoadListener;
import com.pritevik.storylocker.imageloader.ImageLoader;
import com.pritevik.storylocker.prefs.AppConfig;

public class StoryImageView extends FrameLayout implements ImageLoadListener, HorizontalListView.RecyclableView {

	private int loadFailedDrawable;
	
	private View loadFailedView;
	
	protected ImageLoader imageLoader;
	
	protected Wallpaper wallpaper;
	
	protected ViewGroup loadFailedContainer;
	
	protected ViewGroup mediaContainer;

	private int mWidth = 0;
	private int mHeight = 0;

	public StoryImageView(Context context) {
		super(context);
		init();
	}

	public StoryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// The size is fixed at construction: the width comes from the screen width and the height
		// from AppConfig.getDpi. Both onMeasure and onLayout use these values.
		mWidth = AppConfig.getScreenWidth(getContext());
		mHeight = AppConfig.getDpi(getContext());
		loadFailedContainer = new FrameLayout(getContext());
		loadFailedContainer.setVisibility(View.GONE);
		// The failure layer is added first and the media layer second, so media draws above it.
		// Both layers start hidden.
		this.addView(loadFailedContainer);
		mediaContainer = new FrameLayout(getContext());
		mediaContainer.setVisibility(View.GONE);
		this.addView(mediaContainer);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Parent constraints are ignored: the view always measures exactly mWidth by mHeight.
		super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		DebugLogUtil.d("StoryImageView", "onLayout left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
		// Every child is stretched to the fixed size at the origin, whatever bounds were passed
		// in.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, mWidth, mHeight);
			DebugLogUtil.d("StoryImageView", "onLayout view:" + child);
		}
	}
	
	public void setLoadFailedDrawable(int resid) {
		loadFailedDrawable = resid;
	}
	
	public void setLoadFailedLayout(int resid) {
		loadFailedView = LayoutInflater.from(getContext()).inflate(resid, null);
		loadFailedContainer.removeAllViews();
		loadFailedContainer.addView(loadFailedView);
	}
	
	public void setLoadFailedLayout(View view) {
		loadFailedView = view;
		loadFailedContainer.removeAllViews();
		loadFailedContainer.addView(loadFailedView);
	}
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	public void setWallpaper(Wallpaper wallpaper) {
		this.wallpaper = wallpaper;
		showLoadFailed();
	}

	@Override
	public void onLoadingFailed() {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(StoryImageView.class.getSimpleName(),
					"onLoadingFailed -> ");
		}
		showLoadFailed();
	}
	
	private void showLoadFailed() {
		// With no drawable set the id is 0, which clears the background. The failure layout is
		// shown only if one was set.
		setBackgroundResource(loadFailedDrawable);
		if (loadFailedView != null) {
			loadFailedContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingComplete(Object object) {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(StoryImageView.class.getSimpleName(),
					"onLoadingComplete -> loadedImage = " + object);
			// This dereferences wallpaper, so with DEBUG on, setWallpaper must have run first.
			DebugLogUtil.d(StoryImageView.class.getSimpleName(),
					"onLoadingComplete -> mWallpaper = " + wallpaper.getImgName());
			DebugLogUtil.d(StoryImageView.class.getSimpleName(),
					"onLoadingComplete -> mWallpaper = " + wallpaper.getImgKey());
		}
		applyLoadedImage(object);
	}

	@Override
	public Wallpaper getImageUrl() {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(StoryImageView.class.getSimpleName(),
					"getImageLoaderUrl -> mWallpaper.getImgUrl() = " + wallpaper.getImgKey());
		}
		// Returns the Wallpaper itself, which is null before setWallpaper is called.
		return wallpaper;
	}

	@Override
	public int getIndexInParent() {
		ViewGroup parent = (ViewGroup) this.getParent();
		if (parent != null) {
			int count = parent.getChildCount();
			for (int i = 0; i < count; i++) {
				if (this.equals(parent.getChildAt(i))) {
					return i;
				}
			}
		}
		// Returns -1 when the view has no parent.
		return -1;
	}

	@Override
	public boolean isVisibleOnScreen() {
		View parent = (View) this.getParent();
		if (parent != null) {
			// Computes the center of the parent's visible area in its scrolled coordinates, with
			// inclusive edges. For example, width 1080 scrolled by 2160 gives centerX 2700, so a
			// child spanning 2160 to 3240 counts as visible.
			int centerX = parent.getScrollX() + parent.getWidth() / 2;
			int centerY = parent.getScrollY() + parent.getHeight() / 2;
			return getLeft() <= centerX && getRight() >= centerX && getTop() <= centerY && getBottom() >= centerY; 
		}
		return false;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Always consumes the touch, so this view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		DebugLogUtil.d("StoryImageView", "dispatchTouchEvent -> ev = " + ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onLoadingStarted() {
		if (imageLoader != null) {
			// The load starts only once a loader is set, and the loader receives this view as its
			// listener.
			imageLoader.loadImage(this);
		}
	}

	@Override
	public void releaseImage() {
		if (imageLoader != null) {
			imageLoader.cancelLoad(this);
		}
		setBackground(null);
	}
	
	protected void applyLoadedImage(Object object) {

		// A non-Bitmap result keeps the current background, but the failure layer is hidden either
		// way.
		if (object instanceof Bitmap) {
			setBackground(new BitmapDrawable((Bitmap) object));
		}
		loadFailedContainer.setVisibility(View.GONE);
	}

}
