/*
 * Hosts the unlock content view together with short-lived sparkle bubbles on its left and right,
 * each side keeping at most three. The view is shifted 470 dp down at construction and reports a
 * fixed 360 by 170 dp size. Bubbles sit bottom-aligned against the content's inner edges, which
 * are offset by DoovContentView.sideMargin.
 */
package com.quadetia.lockscreen.load.doov;

import android.content.Context;
import android.view.ViewGroup;

import com.quadetia.framework.DoovHostInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class DoovLayout extends ViewGroup {
	private DoovContentView content;
	private ArrayList leftBubbles;
	private ArrayList rightBubbles;

	public DoovLayout(Context context, DoovHostInfo info, DoovResourceHelper resource) {
		super(context);
		content = new DoovContentView(context, info, resource);
		content.attachLayout(this);
		leftBubbles = new ArrayList();
		rightBubbles = new ArrayList();
		addView(content);
		setTranslationY(470F * getResources().getDisplayMetrics().density);
	}

	protected final void onMeasure(int measureWidth, int measureHeight) {
		// Children are measured with the parent's sizes under one fixed mode, whatever mode the
		// parent passed.
		int width = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureWidth), 0x80000000);
		int height = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureHeight), 0x80000000);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(width, height);
		}
		// count and width are reused to hold the final width and height; at density 2 these are
		// 720 and 340 pixels.
		count = (int) (0.5F + 360F * getResources().getDisplayMetrics().density);
		width = (int) (0.5F + getResources().getDisplayMetrics().density * 170.0F);
		setMeasuredDimension(count, width);
	}

	protected final void onLayout(boolean changed, int i, int j, int k, int m) {
		// The content's left edge sits at 41 dp minus sideMargin, so its inner edge, where left
		// bubbles start, lands at 41 dp.
		i = (int) (0.5F + 41.0F * getResources().getDisplayMetrics().density) - DoovContentView.sideMargin;
		content.layout(i, 0, i + content.getMeasuredWidth(), content.getMeasuredHeight());
		i = content.getLeft() + DoovContentView.sideMargin;
		Iterator iterator = leftBubbles.iterator();
		while (iterator.hasNext()) {
			SparkleView sparkle = (SparkleView) iterator.next();
			sparkle.layout(i, getMeasuredHeight() - sparkle.getMeasuredHeight(), i + sparkle.getMeasuredWidth(), getMeasuredHeight());

		}
		int right = content.getRight() - DoovContentView.sideMargin;
		Iterator iterator1 = rightBubbles.iterator();
		while (iterator1.hasNext()) {
			SparkleView sparkle = (SparkleView) iterator1.next();
			sparkle.layout(right - sparkle.getMeasuredWidth(), getMeasuredHeight() - sparkle.getMeasuredHeight(), right, getMeasuredHeight());

		}

	}

	public final void addLeftBubble() {
		// With three bubbles already present the oldest is stopped and dropped from the list, so
		// at most three remain after the add; its view is only removed through removeBubble.
		if (leftBubbles.size() > 2) {
			((SparkleView) leftBubbles.remove(0)).stop();
		}
		SparkleView sparkle = new SparkleView(getContext());
		leftBubbles.add(sparkle);
		addView(sparkle);
	}

	public final void addRightBubble() {
		if (rightBubbles.size() > 2) {
			((SparkleView) rightBubbles.remove(0)).stop();
		}
		SparkleView sparkle = new SparkleView(getContext());
		rightBubbles.add(sparkle);
		addView(sparkle);
	}

	public final void removeBubble(SparkleView sparkle) {
		removeView(sparkle);
		leftBubbles.remove(sparkle);
		rightBubbles.remove(sparkle);
	}

}
