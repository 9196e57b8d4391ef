/*
 * Menu item view that draws a rounded background and an icon inside a square RectF, and optionally
 * a red dot. MenuGroup writes the expanded and collapsed fields and animates the item by property
 * name ("radius", "cornerRadius", "scale", "translationY", "rotation"). Those setter names must
 * therefore stay as they are. IconState selects one of three custom drawable states, and that
 * state is pushed into the icon drawable.
 */
package com.torlarex.locker.keyguard.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torlarex.locker.R;
import com.torlarex.locker.event.ListenerRegistry;

/**
 * Draws its own rounded-rect background and icon inside bounds, which setRadius shrinks around the
 * centre. This drawing happens before super.draw.
 */
public class MenuItemView extends View {

	/**
	 * Each constant carries the number that advanceIconState increments and fromValue maps back.
	 */
	public enum IconState {
		NORMAL(1), NORMAL_PRE(2), DISABLE(3);

		private int value = 0;

		private IconState(int value) {
			this.value = value;
		}

		/**
		 * Unknown values fall back to NORMAL, so advancing from DISABLE (3 to 4) wraps round to
		 * NORMAL.
		 */
		public static IconState fromValue(int value) {
			switch (value) {
			case 1:
				return IconState.NORMAL;
			case 2:
				return IconState.NORMAL_PRE;
			case 3:
				return IconState.DISABLE;
			default:
				return IconState.NORMAL;
			}
		}
	}

	/**
	 * Single-state arrays that onCreateDrawableState merges according to iconState.
	 */
	private static final int[] NORMAL_STATE = { R.attr.state_normal };
	private static final int[] NORMAL_PRE_STATE = { R.attr.state_normal_pre };
	private static final int[] DISABLE_STATE = { R.attr.state_disable };
	/**
	 * Fills the background. It starts as translucent grey with alpha 125. setColor replaces the
	 * alpha as well, so a later setBackgroundAlpha must follow it.
	 */
	private Paint mPaint = new Paint();
	/**
	 * mRadius is half the side of the drawn square. mCornerRadius rounds its corners.
	 */
	private float mRadius;
	private float mCornerRadius;
	private RectF bounds = new RectF();
	private RectF updatePointBounds = new RectF();
	/**
	 * Written by MenuGroup.setItems and read as the start and end values of its animations.
	 */
	int expandedTranslationY;
	int collapsedTranslationY;
	int expandedRadius;
	int collapsedRadius;
	int expandedCornerRadius;
	int collapsedCornerRadius;

	Drawable iconDrawable;
	private int iconResId;
	IconState iconState = IconState.NORMAL;
	Drawable updatePointDrawable;
	private boolean showUpdatePoint;

	public MenuItemView(Context context) {
		super(context);
		// A default icon is loaded, but iconResId stays 0. drawUpdatePoint therefore ignores it
		// until an icon id is set.
		iconDrawable = getResources().getDrawable(R.drawable.menu_item_icon_delete);
		updatePointDrawable = getResources().getDrawable(R.drawable.upgrade_red_mark);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.argb(125, 50, 50, 50));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawn before super.draw. The icon bounds are reset every frame, so the icon scales with
		// the radius.
		canvas.drawRoundRect(bounds, mCornerRadius, mCornerRadius, mPaint);
		if (iconDrawable != null) {
			iconDrawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
			iconDrawable.draw(canvas);
		}
		if (showUpdatePoint) {
			drawUpdatePoint(canvas);
		}
		super.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Bounds cover the whole view and match mRadius = w / 2 only for a square view.
		bounds.set(0, 0, w, h);
		int leftMargin = (int) getContext().getResources().getDimension(R.dimen.setting_update_point_marginleft);
		int topMargin = (int) getContext().getResources().getDimension(R.dimen.setting_update_point_margintop);
		// The dot sits at the margin offsets from the top-left corner and takes the drawable's
		// minimum size.
		updatePointBounds.set(leftMargin, topMargin, leftMargin + updatePointDrawable.getMinimumWidth(), topMargin
				+ updatePointDrawable.getMinimumHeight());
		// A fresh size resets the radius to a full half-width box and the corner radius to 10.
		mRadius = w * 0.5f;
		mCornerRadius = 10.0f;
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	@Override
	public void setTranslationY(float translationY) {
		super.setTranslationY(translationY);
	}

	public void setRadius(float radius) {
		mRadius = radius;
		// The vertical bounds also use the width, so this assumes a square view. Width 100 and
		// radius 20 give bounds 30 to 70 on both axes.
		float left = getWidth() / 2f - mRadius;
		float top = getWidth() / 2f - mRadius;
		float right = getWidth() / 2f + mRadius;
		float bottom = getWidth() / 2f + mRadius;
		bounds.set(left, top, right, bottom);
		invalidate();
	}

	public float getRadius() {
		return mRadius;
	}

	public float getCornerRadius() {
		return mCornerRadius;
	}

	public void setCornerRadius(float cornerRadius) {
		// Only redraws. bounds are not recomputed, so just the rounding changes.
		mCornerRadius = cornerRadius;
		invalidate();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves 3 extra state slots, although the checks below merge at most one state.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);
		// iconState holds one value, so at most one of these branches merges. A null iconState
		// merges nothing.
		if (iconState == IconState.NORMAL) {
			mergeDrawableStates(drawableState, NORMAL_STATE);
		}
		if (iconState == IconState.NORMAL_PRE) {
			mergeDrawableStates(drawableState, NORMAL_PRE_STATE);
		}
		if (iconState == IconState.DISABLE) {
			mergeDrawableStates(drawableState, DISABLE_STATE);
		}
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (iconDrawable != null) {
			int[] myDrawableState = getDrawableState();
			// Keeps the icon's selector in step with the NORMAL, NORMAL_PRE and DISABLE states.
			iconDrawable.setState(myDrawableState);
			invalidate();
		}
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (iconDrawable != null)
			iconDrawable.jumpToCurrentState();
	}

	public void setIconDrawable(int resid) {
		// Id 0 always clears the icon. A repeated nonzero id skips reloading the drawable.
		if (resid == 0 || resid != iconResId) {
			iconResId = resid;
			Drawable d = null;
			if (iconResId != 0) {
				d = getContext().getResources().getDrawable(iconResId);
			}
			setIconDrawable(d);
		}
	}

	public void setIconDrawable(Drawable d) {
		// Passing the same instance does nothing. No invalidate happens here, so a new icon
		// appears on the next redraw.
		if (iconDrawable != d) {
			iconDrawable = d;
			if (d != null) {
				if (d.isStateful()) {
					d.setState(getDrawableState());
				}
				// Matches the drawable's visibility to the view's without restarting its
				// animation.
				d.setVisible(getVisibility() == View.VISIBLE, false);
			}
		}
	}

	public void setScale(float scale) {
		// Target of MenuGroup's "scale" animations. It scales both axes around the pivot.
		setScaleX(scale);
		setScaleY(scale);
	}

	public void setIconAlpha(float alpha) {
		// Maps 0..1 onto 0..255; 0.5 gives 127.
		if (iconDrawable != null)
			iconDrawable.setAlpha((int) (255 * alpha));
	}

	public void setBackgroundAlpha(float alpha) {
		// Maps 0..1 onto 0..255; 1.0 gives 255. This sets only the paint's alpha and keeps its
		// RGB.
		setBackgroundAlpha((int) (255 * alpha));
	}

	public void setBackgroundAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	public void setIconState(IconState iconState) {
		this.iconState = iconState;
		refreshDrawableState();
	}

	public void advanceIconState() {
		// Cycles NORMAL (1) to NORMAL_PRE (2) to DISABLE (3), then 4 falls back to NORMAL.
		int metaState = iconState.value;
		metaState = metaState + 1;
		setIconState(IconState.fromValue(metaState));
	}

	private void drawUpdatePoint(Canvas canvas) {
		// The dot also needs a pending red-dot reason and the category icon to be showing, not just
		// showUpdatePoint.
		if (ListenerRegistry.hasRedDotReason(getContext()) && iconResId == R.drawable.menu_item_icon_category) {
			updatePointDrawable.setBounds((int) updatePointBounds.left, (int) updatePointBounds.top,
					(int) updatePointBounds.right, (int) updatePointBounds.bottom);
			updatePointDrawable.draw(canvas);
		}
	}

	public void setUpdatePointVisible(boolean show) {
		// Only sets the flag. drawUpdatePoint still checks its own two conditions on every draw.
		showUpdatePoint = show;
		invalidate();
	}

}
