/*
 * Stacks menu items at one point near the bottom and animates them between that point and a
 * vertical column above it, plus a click animation that hides the other items. setItems gives each
 * item its expanded and collapsed targets. setExpanded, reached through expand and collapse,
 * starts one staggered AnimatorSet per item. The listener classes set and clear isExpanding,
 * isShrinking and isClicking, which together block clicks. Item animators kept in itemAnimators
 * and the click animator can be stopped by cancelAnimations.
 */
package com.torlarex.locker.keyguard.menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.torlarex.locker.R;

import java.util.ArrayList;
import java.util.List;

public class MenuGroup extends ViewGroup implements View.OnClickListener {
	MenuManager.MenuHomeButton homeButton;
	boolean isExpanding = false;
	boolean isShrinking = false;
	boolean isClicking = false;
	int childDistance = 150;
	int childSize = 100;
	int childMinRadius = 20;
	/**
	 * Flipped by setExpanded, and set to false directly by reset and at the end of an uncancelled
	 * click animation.
	 */
	boolean expanded = false;
	private Animator clickAnimator;
	private Animator expandAnimator;
	private final List<Animator> itemAnimators = new ArrayList<Animator>();
	private List<MenuItemView> items;
	Runnable dismissRunnable;
	/**
	 * Set by collapse and read by createShrinkAnimator, so they shape only the collapses that
	 * follow.
	 */
	private boolean fadeOnShrink = false;
	private int collapseTranslationY;
	private int childBottomMargin;
	MenuListener menuListener;

	public boolean isExpand() {
		return expanded;
	}

	public MenuGroup(Context context) {
		super(context);
		childDistance = getResources().getDimensionPixelSize(R.dimen.child_distance);
		childSize = getResources().getDimensionPixelSize(R.dimen.child_size);
		childMinRadius = getResources().getDimensionPixelSize(R.dimen.child_min_radius);
		setClipChildren(false);
	}

	public int getChildBottomMargin() {
		return childBottomMargin;
	}

	public void setChildBottomMargin(int bottomMargin) {
		this.childBottomMargin = bottomMargin;
	}

	/**
	 * Item i rests (size - i) steps of childDistance above the stacking point when expanded. With
	 * three items and a childDistance of 150, that is -450, -300 and -150, so item 0 ends on top.
	 */
	public void setItems(List<MenuItemView> items) {
		this.items = items;
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			final MenuItemView menuItemView = items.get(i);
			menuItemView.expandedTranslationY = (size - i) * -childDistance;
			menuItemView.collapsedTranslationY = 0;

			menuItemView.expandedRadius = childSize / 2;
			menuItemView.collapsedRadius = childMinRadius;

			menuItemView.expandedCornerRadius = childSize / 2;
			menuItemView.collapsedCornerRadius = 2;
			menuItemView.setOnClickListener(this);
			if (indexOfChild(menuItemView) == -1) {
				addView(menuItemView);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (this.items == null) {
			return;
		}
		final int size = items.size();
		// Every item gets the same childSize square, centred horizontally with its centre
		// childBottomMargin above the bottom edge; only translationY spreads the items apart.
		int childLeft = getWidth() / 2 - childSize / 2;
		int childTop = getHeight() - getChildBottomMargin() - childSize / 2;
		int childRight = getWidth() / 2 + childSize / 2;
		int childBottom = getHeight() - getChildBottomMargin() + childSize / 2;
		for (int i = 0; i < size; i++) {
			View child = items.get(i);
			child.layout(childLeft, childTop, childRight, childBottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.items == null) {
			return;
		}
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			items.get(i).measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
		}
		int childWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// The height fits one step of childDistance per item, plus one spare step and the bottom
		// margin. For example, three items, a step of 150 and a margin of 40 give 640.
		setMeasuredDimension(childWidth, childDistance + size * childDistance + getChildBottomMargin());
	}

	public void expand() {
		setExpanded(true);
	}

	public void collapse(boolean fadeOnShrink, int collapseTranslationY) {
		this.fadeOnShrink = fadeOnShrink;
		this.collapseTranslationY = collapseTranslationY;
		setExpanded(false);
	}

	/**
	 * Marks the group collapsed without animating it back. Cancelled animators still call their
	 * listeners, and the listeners' cancel flags stop them from selecting or dismissing.
	 */
	public void reset() {
		expanded = false;
		cancelAnimations();
	}

	/**
	 * Repeating the current state does nothing. items and homeButton are used without null checks,
	 * so setItems and setMenuHomeButton must come first.
	 */
	public void setExpanded(boolean expanded) {
		if (this.expanded == expanded) {
			return;
		}
		this.expanded = expanded;
		final int size = items.size();
		if (this.expanded) {
			homeButton.expand();
			// Item i starts i * 67 ms late, so items leave the stack one after another, with item
			// 0 first.
			for (int i = 0; i < size; i++) {
				final MenuItemView menuItemView = items.get(i);
				startItemAnimation(menuItemView, i);
			}

		} else {
			if (menuListener != null) {
				menuListener.onHideBlind();
			}
			homeButton.collapse();
			// Collapse from the top item down, so the bottom item finishes last
			for (int i = size - 1; i >= 0; i--) {
				final MenuItemView menuItemView = items.get(i);
				// With three items, item 2 starts at 0 ms, item 1 at 67 ms and item 0 at 134 ms,
				// and item 0 is the one flagged as last.
				startItemAnimation(menuItemView, size - 1 - i);
			}
		}
		invalidate();
	}

	public void cancelAnimations() {
		// Copies and clears the list before cancelling, because cancel runs listeners
		// synchronously and they may start or cancel animations, which would change itemAnimators
		// during this loop.
		List<Animator> started = new ArrayList<Animator>(itemAnimators);
		itemAnimators.clear();
		for (Animator animator : started) {
			if (animator.isStarted()) {
				animator.cancel();
			}
		}
		if (clickAnimator != null && clickAnimator.isRunning()) {
			clickAnimator.cancel();
		}
	}

	private void startItemAnimation(final MenuItemView menuItemView, int index) {
		final boolean expanding = this.expanded;
		final int size = items.size();
		final int itemStep = 67;
		int delay = index * itemStep;
		// Flags the set with the largest delay; only its listener clears isExpanding or
		// isShrinking and, when shrinking, runs the dismiss action.
		boolean isLastItem = (index == size - 1) ? true : false;
		if (expanding) {
			expandAnimator = createExpandAnimator(menuItemView, delay, 466,
					new OvershootInterpolator(1.0f), isLastItem);
		} else {
			expandAnimator = createShrinkAnimator(menuItemView, delay, 466,
					new AnticipateInterpolator(0.8f), isLastItem);
		}
		// This field is overwritten for each item, so it ends up holding only the animator started
		// last. cancelAnimations acts on every item animator still kept in itemAnimators.
		for (int i = itemAnimators.size() - 1; i >= 0; i--) {
			// Drops animators that are no longer started, including finished ones, so the list
			// holds only sets that cancelAnimations may still need to stop.
			if (!itemAnimators.get(i).isStarted()) {
				itemAnimators.remove(i);
			}
		}
		itemAnimators.add(expandAnimator);
		expandAnimator.start();
	}

	private Animator createExpandAnimator(MenuItemView menuItemView, long delay, long duration,
			Interpolator interpolator, boolean isLastItem) {

		// Resets what a click or an earlier animation left behind, such as the alpha and scale of
		// 0 that a click gives hidden items, before the set starts.
		menuItemView.setRadius(0f);
		menuItemView.setAlpha(1f);
		menuItemView.setScale(1f);
		menuItemView.setIconAlpha(0f);
		menuItemView.setBackgroundAlpha(0f);

		ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(menuItemView, "rotation", -90, 0).setDuration(
				duration);

		ValueAnimator alphaAnimator = new ValueAnimator();
		alphaAnimator.setFloatValues(0.0f, 1.0f);
		alphaAnimator.addUpdateListener(new ItemFadeInListener(this, menuItemView));
		// Starting 10 ms late and lasting duration - 10 ms makes the fade end with the 466 ms
		// parts. The corner animation also ends at 166 + 300 = 466 ms.
		alphaAnimator.setDuration(duration - 10);
		alphaAnimator.setStartDelay(10);

		ObjectAnimator radiusAnimator = ObjectAnimator.ofFloat(menuItemView, "radius", menuItemView.collapsedRadius,
				menuItemView.expandedRadius).setDuration(duration);
		ObjectAnimator colorCornerAnimator = ObjectAnimator.ofFloat(menuItemView, "cornerRadius",
				menuItemView.collapsedCornerRadius, menuItemView.expandedCornerRadius).setDuration(300);
		colorCornerAnimator.setStartDelay(166);

		Animator translationYAnimator = ObjectAnimator.ofFloat(menuItemView, "translationY",
				menuItemView.collapsedTranslationY, menuItemView.expandedTranslationY).setDuration(duration);

		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(delay);

		translationYAnimator.setInterpolator(interpolator);
		set.addListener(new ItemExpandListener(this, isLastItem, menuItemView));
		set.play(translationYAnimator).with(radiusAnimator).with(rotateAnimator).with(colorCornerAnimator)
				.with(alphaAnimator);

		return set;
	}

	private Animator createShrinkAnimator(final MenuItemView menuItemView, long delay, long duration,
			Interpolator interpolator, boolean isLastItem) {
		// Starting from the current radius, rotation and corner radius lets a collapse that
		// interrupts an expansion continue from where the item is, instead of jumping.
		ObjectAnimator radiisAnimator = ObjectAnimator.ofFloat(menuItemView, "radius", menuItemView.getRadius(),
				menuItemView.collapsedRadius).setDuration(duration);
		ObjectAnimator rotationAnimator = ObjectAnimator
				.ofFloat(menuItemView, "rotation", menuItemView.getRotation(), -90).setDuration(duration);
		ValueAnimator alphaAnimator = null;
		// With fadeOnShrink, the fade runs on its own 200 ms animator. Otherwise the rotation
		// animator drives it, so it lasts the full shrink.
		if (fadeOnShrink) {
			alphaAnimator = new ValueAnimator();
			alphaAnimator.setFloatValues(0.0f, 1.0f);
			alphaAnimator.addUpdateListener(new ShrinkFadeListener(this, menuItemView));
			alphaAnimator.setDuration(200);
		} else {
			rotationAnimator.addUpdateListener(new ShrinkBackgroundListener(this, menuItemView));
		}

		ObjectAnimator colorCornerAnimator = ObjectAnimator.ofFloat(menuItemView, "cornerRadius",
				menuItemView.getCornerRadius(), menuItemView.collapsedCornerRadius).setDuration(duration);

		// With a single value given, the animator moves from the current translationY to
		// collapseTranslationY.
		Animator translationYAnimator = ObjectAnimator.ofFloat(menuItemView, "translationY", collapseTranslationY)
				.setDuration(duration);
		translationYAnimator.setInterpolator(interpolator);

		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(delay);
		set.play(translationYAnimator).with(radiisAnimator).with(rotationAnimator).with(colorCornerAnimator);
		if (fadeOnShrink && alphaAnimator != null) {
			set.play(alphaAnimator);
		}
		set.addListener(new ShrinkAnimatorListener(this, isLastItem, menuItemView));

		return set;
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks while any expand, shrink or click animation is in progress.
		if (isAnimating()) {
			return;
		}

		if (menuListener != null) {
			menuListener.onClick(v.getId());
		}

		if (homeButton != null) {
			homeButton.toggle();
		}
		// An item's id is its index in the item list
		startClickAnimation(items.get(v.getId()));

	}

	private void startClickAnimation(final MenuItemView clickedItemView) {
		// The clicked item grows from 1 to 1.4 in 180 ms. After that, the other items fade and
		// shrink to nothing in 200 ms. The clicked item waits 50 ms more, then returns to scale 1
		// while fading out over 220 ms, ending at 450 ms.
		final int scaleUpDuration = 180;
		ObjectAnimator itemScaleUpAnimator = ObjectAnimator
				.ofFloat(clickedItemView, "scale", 1f, 1.4f).setDuration(scaleUpDuration);
		// This single-value holder animates each target from its own current alpha down to 0. It
		// is shared by every hide animator and by the clicked item's animator.
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f);
		PropertyValuesHolder scale = PropertyValuesHolder.ofFloat("scale", 1, 0);
		AnimatorSet set = new AnimatorSet();
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			final MenuItemView otherItem = items.get(i);
			if (otherItem != clickedItemView) {
				ObjectAnimator itemHideAnimator = ObjectAnimator.ofPropertyValuesHolder(otherItem, alpha, scale)
						.setDuration(200);
				itemHideAnimator.setInterpolator(new DecelerateInterpolator());
				set.play(itemHideAnimator).after(itemScaleUpAnimator);
			}
		}
		ObjectAnimator clickItemSelectedAnimator = ObjectAnimator.ofPropertyValuesHolder(clickedItemView,
				PropertyValuesHolder.ofFloat("scale", 1.4f, 1), alpha).setDuration(220);
		clickItemSelectedAnimator.setInterpolator(new DecelerateInterpolator());
		clickItemSelectedAnimator.setStartDelay(50);

		set.play(clickItemSelectedAnimator).after(itemScaleUpAnimator);
		set.addListener(new ClickAnimatorListener(this, clickedItemView));
		clickAnimator = set;
		set.start();
	}

	public void setDismissRunable(Runnable r) {
		dismissRunnable = r;
	}

	public boolean isAnimating() {
		return isExpanding || isShrinking || isClicking;
	}

	public void setMenuListener(MenuListener listener) {
		this.menuListener = listener;
	}

	public void setMenuHomeButton(MenuManager.MenuHomeButton homeButton) {
		this.homeButton = homeButton;
	}

}
