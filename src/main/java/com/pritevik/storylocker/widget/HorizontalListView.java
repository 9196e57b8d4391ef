package com.pritevik.storylocker.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Horizontal pager of full-width pages. Page p lies at left = p * mItemWidth in scroll space; only
 * the current page and its neighbours are bound. With looping on, the neighbour of an end page is
 * the page at the other end (its position is -1 or count), and positions are brought back into
 * 0..count-1 once a page is chosen.
 */
public class HorizontalListView extends ViewGroup {

	/** A page view that loads its image once bound and drops it when recycled. */
	public interface RecyclableView {
		void onLoadingStarted();

		void releaseImage();
	}

	public interface OnScrollListener {
		void onScrollBegin();

		void onScrollMoving(int delta);

		void onScrollEnd();
	}

	public interface ScrollListener {
		void onScrollStart(int scrollPosition, int type);

		void onScroll(int scrollPosition, int type);

		void onScrollEnd(int endPosition, int startPosition);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	protected int mScreenWidth;
	protected int mScreenHeight;
	protected int mItemWidth;
	protected int mCurrentPosition;
	protected int mLastPosition;
	/** Page current at the last down event, -1 before any. */
	protected int mDownPosition = -1;
	protected ListAdapter mAdapter;

	private int mFirstPosition;
	private boolean mCanLoop;
	private boolean mDragging;
	private boolean mSettling;
	private float mLastX;
	private float mDownX;
	private float mDownY;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private OnScrollListener mOnScrollListener;
	private ScrollListener mScrollListener;
	private final SparseArray<ArrayList<View>> mScrap = new SparseArray<ArrayList<View>>();
	private final ArrayList<View> mNewChildren = new ArrayList<View>();
	private final HashMap<View, Integer> mChildTypes = new HashMap<View, Integer>();
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(mCurrentPosition);
		}

		@Override
		public void onInvalidated() {
			setSelection(mCurrentPosition);
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mItemWidth = mScreenWidth;
		mScroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mMinFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		recycleAll();
		mScrap.clear();
		setSelection(0);
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private boolean isLooping() {
		return mCanLoop && getCount() > 1;
	}

	public void setCanLoop(boolean canLoop) {
		mCanLoop = canLoop;
		requestLayout();
	}

	/** Shows the page at position at once, binding its pages again. */
	public void setSelection(int position) {
		int count = getCount();
		position = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
		mScroller.forceFinished(true);
		mSettling = false;
		recycleAll();
		mLastPosition = mCurrentPosition;
		mCurrentPosition = position;
		mFirstPosition = position;
		scrollTo(position * mItemWidth, 0);
		requestLayout();
		invalidate();
	}

	public int getSelectedPosition() {
		return getCount() == 0 ? -1 : mCurrentPosition;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public int getRealPosition() {
		int count = getCount();
		return count == 0 ? mCurrentPosition : mCurrentPosition % count;
	}

	public View getCurrentView() {
		return getChildAt(mCurrentPosition - mFirstPosition);
	}

	public int getPositionOfChild(int childIndex) {
		return mFirstPosition + childIndex;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setTouchlListener(ScrollListener listener) {
		mScrollListener = listener;
	}

	/** Releases every page and the recycled ones. */
	public void release() {
		recycleAll();
		for (int i = 0; i < mScrap.size(); i++) {
			for (View view : mScrap.valueAt(i)) {
				if (view instanceof RecyclableView) {
					((RecyclableView) view).releaseImage();
				}
			}
		}
		mScrap.clear();
	}

	private void recycleAll() {
		while (getChildCount() > 0) {
			recycleChild(getChildCount() - 1);
		}
	}

	private void recycleChild(int index) {
		View child = getChildAt(index);
		removeViewInLayout(child);
		mNewChildren.remove(child);
		if (index == 0) {
			mFirstPosition++;
		}
		if (child instanceof RecyclableView) {
			((RecyclableView) child).releaseImage();
		}
		Integer type = mChildTypes.remove(child);
		ArrayList<View> scrap = mScrap.get(type);
		if (scrap == null) {
			scrap = new ArrayList<View>();
			mScrap.put(type, scrap);
		}
		scrap.add(child);
	}

	private int realPosition(int position) {
		int count = getCount();
		return ((position % count) + count) % count;
	}

	/** Binds the pages from current - 1 to current + 1 and drops the others. */
	private void fillPages() {
		int count = getCount();
		if (count == 0) {
			recycleAll();
			mFirstPosition = mCurrentPosition;
			return;
		}
		int first = isLooping() ? mCurrentPosition - 1 : Math.max(0, mCurrentPosition - 1);
		int last = isLooping() ? mCurrentPosition + 1 : Math.min(count - 1, mCurrentPosition + 1);
		if (getChildCount() == 0 || mFirstPosition > last || mFirstPosition + getChildCount() - 1 < first) {
			recycleAll();
			mFirstPosition = first;
		}
		while (getChildCount() > 0 && mFirstPosition < first) {
			recycleChild(0);
		}
		while (getChildCount() > 0 && mFirstPosition + getChildCount() - 1 > last) {
			recycleChild(getChildCount() - 1);
		}
		while (getChildCount() > 0 && mFirstPosition > first) {
			addPage(mFirstPosition - 1, 0);
			mFirstPosition--;
		}
		while (mFirstPosition + getChildCount() - 1 < last) {
			addPage(mFirstPosition + getChildCount(), getChildCount());
		}
	}

	private void addPage(int position, int index) {
		int real = realPosition(position);
		int type = mAdapter.getItemViewType(real);
		ArrayList<View> scrap = mScrap.get(type);
		View convert = scrap == null || scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
		View child = mAdapter.getView(real, convert, this);
		if (child == null) {
			// A type the adapter draws no page for keeps its place with an empty one.
			child = new View(getContext());
			type = -1;
		}
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		addViewInLayout(child, index, lp, true);
		mChildTypes.put(child, type);
		if (child == convert) {
			post(new RequestLayoutRunnable(this, child));
		}
		mNewChildren.add(child);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(mScreenWidth, widthMeasureSpec),
				getDefaultSize(mScreenHeight, heightMeasureSpec));
		if (!mDragging && mScroller.isFinished()) {
			fillPages();
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int height = child.getLayoutParams().height > 0 ? child.getLayoutParams().height : getMeasuredHeight();
			child.measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = getPositionOfChild(i) * mItemWidth;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		// Pages learn their place only once laid out, so loading starts here.
		ArrayList<View> started = new ArrayList<View>(mNewChildren);
		mNewChildren.clear();
		for (View child : started) {
			if (child instanceof RecyclableView && child.getParent() == this) {
				((RecyclableView) child).onLoadingStarted();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptTouchEvent(ev);
	}

	/** Takes the gesture over once it moves sideways past the touch slop. */
	public boolean interceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging) {
					checkStartDrag(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!mDragging) {
					clearVelocity();
				}
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging) {
					checkStartDrag(ev);
				}
				if (mDragging) {
					dragBy(mLastX - ev.getX());
					mLastX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handleTouchUp(ev);
				break;
		}
		return true;
	}

	/** True while a sideways drag of the pages is going on. */
	public boolean shouldInterceptTouch() {
		return mDragging;
	}

	/** Ends a gesture: a fling or a drag past half a page moves one page, else it snaps back. */
	public void handleTouchUp(MotionEvent ev) {
		trackVelocity(ev);
		int velocity = 0;
		if (mVelocityTracker != null) {
			mVelocityTracker.computeCurrentVelocity(1000);
			velocity = (int) mVelocityTracker.getXVelocity();
		}
		clearVelocity();
		boolean dragged = mDragging;
		mDragging = false;
		if (!dragged && !mScroller.isFinished()) {
			return;
		}
		int count = getCount();
		if (count == 0 || mItemWidth <= 0) {
			return;
		}
		int target;
		if (dragged && Math.abs(velocity) > mMinFlingVelocity) {
			target = velocity < 0 ? mCurrentPosition + 1 : mCurrentPosition - 1;
		} else {
			target = Math.round((float) getScrollX() / mItemWidth);
		}
		target = Math.max(minPosition(), Math.min(maxPosition(), target));
		int real = realPosition(target);
		int shift = (real - target) * mItemWidth;
		if (shift != 0) {
			// Moves the scroll space so that the chosen page sits at its own position.
			mFirstPosition += real - target;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(shift);
			}
			scrollTo(getScrollX() + shift, 0);
		}
		mLastPosition = mCurrentPosition;
		mCurrentPosition = real;
		int dx = real * mItemWidth - getScrollX();
		mSettling = dragged || dx != 0;
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.max(200, Math.abs(dx) * 600 / mItemWidth)));
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		}
		if (mScroller.isFinished() && mSettling) {
			mSettling = false;
			requestLayout();
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollEnd();
			}
			if (mScrollListener != null) {
				mScrollListener.onScrollEnd(mCurrentPosition, mDownPosition);
			}
		}
	}

	private void onDown(MotionEvent ev) {
		mLastX = mDownX = ev.getX();
		mDownY = ev.getY();
		mDownPosition = mCurrentPosition;
		if (!mScroller.isFinished()) {
			// A touch during the snap catches the pages where they are.
			mScroller.abortAnimation();
			startDrag();
		}
	}

	private void checkStartDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
			mLastX = ev.getX();
			startDrag();
		}
	}

	private void startDrag() {
		mDragging = true;
		mSettling = false;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollBegin();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStart(getScrollX(), 0);
		}
	}

	private void dragBy(float delta) {
		int min = minPosition() * mItemWidth;
		int max = maxPosition() * mItemWidth;
		int x = Math.max(min, Math.min(max, getScrollX() + Math.round(delta)));
		int moved = x - getScrollX();
		if (moved == 0) {
			return;
		}
		scrollTo(x, 0);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollMoving(moved);
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(x, moved);
		}
	}

	/** A gesture moves at most one page, and not past the ends unless looping. */
	private int minPosition() {
		return isLooping() ? mCurrentPosition - 1 : Math.max(0, mCurrentPosition - 1);
	}

	private int maxPosition() {
		return isLooping() ? mCurrentPosition + 1 : Math.max(0, Math.min(getCount() - 1, mCurrentPosition + 1));
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void clearVelocity() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
