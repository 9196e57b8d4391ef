/*
 * A horizontal row of option items, with a base line under them and a coloured indicator segment.
 * setSelectedItems(String...) parses a comma-separated value list, may insert the current value as
 * an extra sorted option, inflates one SelectedItem per option and then selects one. Taps go
 * through ItemClickListener, which updates selectedIndex, notifies the listener and runs the
 * animated branch of animateSelection. setSelectedPostion takes the unanimated branch instead.
 * dispatchDraw paints the base line and the indicator whose ends BarAnimationListener moves.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torlarex.locker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedBar extends LinearLayout {

	private SelectedItem[] items;
	/**
	 * Index into items and options of the checked item; -1 means nothing is selected yet.
	 */
	private int selectedIndex = -1;
	/**
	 * Vertical ends of the indicator line. Both always get the same value, and they are only set
	 * during an animated selection.
	 */
	private float indicatorY, mStartY;
	/**
	 * Horizontal ends of the indicator line, written on every frame by BarAnimationListener and
	 * read in dispatchDraw.
	 */
	float indicatorStartX;
	float indicatorEndX;
	private Paint paint = new Paint();

	private OnSelectedChangeListener changeListener;
	/**
	 * Number of options, used to split the padded width into equal slices when drawing.
	 */
	private int itemCount = 0;
	private List<Item> options;
	private static int indicatorColor = 0xFFFF9000;
	private static int baseLineColor = 0x50FFFFFF;

	/**
	 * Pixel size read from a dimension resource; half of it is added to every vertical line
	 * position.
	 */
	private int topSize;

	public SelectedBar(Context context) {
		this(context, null);
	}

	public SelectedBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectedBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(LinearLayout.HORIZONTAL);
		topSize = getResources().getDimensionPixelSize(R.dimen.drawable_top_size);
		paint.setColor(indicatorColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
	}

	/**
	 * Selects the first option whose value equals selectedValue exactly. It returns early if that
	 * value is already selected. It does nothing when options is null or no option matches.
	 * Passing an int literal calls the position overload below instead.
	 */
	public void setSelectedPostion(float selectedValue) {
		if (options != null) {
			if (selectedIndex >= 0 && options.get(selectedIndex).value == selectedValue) {
				return;
			}
			for (int i = 0; i < options.size(); i++) {
				if (options.get(i).value == selectedValue) {
					setSelectedPostion(i);
					break;
				}
			}
		}
	}

	/**
	 * Applies only a different position within 0..getChildCount()-1. The item is checked without
	 * animation, the indicator is not moved and no listener is notified.
	 */
	public void setSelectedPostion(int pos) {
		if ((selectedIndex != pos || selectedIndex == -1) && pos >= 0
				&& pos < getChildCount()) {
			int oldPos = selectedIndex;
			selectedIndex = pos;
			animateSelection(oldPos, pos, false);
		}
	}

	/**
	 * Called only by setSelectedItems(List), which refills options and items right after.
	 */
	private void clearItems() {
		removeAllViewsInLayout();
		itemCount = 0;
		selectedIndex = -1;
	}

	/**
	 * 
	 * @param optionsStr
	 *            500,1000,1500,2000
	 * @param selectedValue
	 *            1000
	 * @param needCheckZero
	 *            是否需要重置下 0
	 */
	public void setSelectedItems(String optionsStr, float selectedValue,
			boolean needCheckZero) {
		// With needCheckZero, a 0 option is put first unless the list already starts with "0,".
		// For example, 500,1000 becomes 0,500,1000.
		if (needCheckZero && !optionsStr.startsWith("0,")) {
			optionsStr = "0," + optionsStr;
		}
		String[] strArr = optionsStr.split(",");
		List<Item> optionItems = new ArrayList<Item>();
		final String textTemplate = getResources().getString(
				R.string.selectbar_text_format);
		boolean selectedFound = false;
		float value;
		int selectedItem = 0;
		// Each entry is parsed as a float; a non-numeric entry throws NumberFormatException. Its
		// label formats the raw text into the template. If several entries equal selectedValue,
		// the last one wins.
		for (int i = 0; i < strArr.length; i++) {
			value = Float.parseFloat(strArr[i]);
			if (value == selectedValue) {
				selectedItem = i;
				selectedFound = true;
			}
			String spannedText = String.format(textTemplate, strArr[i]);
			optionItems.add(new Item(i, value, spannedText));
		}

		// A nonzero selectedValue that is missing from the list is added as its own item. The list
		// is then sorted by value and positions are renumbered. For example, 500,1000,1500 with
		// 1200 gives 500,1000,1200,1500 and selects index 2. A missing 0 instead leaves index 0
		// selected.
		if (!selectedFound && selectedValue != 0) {
			String showText = String.valueOf(selectedValue);
			// Trailing zeros are stripped, then a trailing dot, so 1200.0 is shown as 1200.
			boolean numberTag = showText.indexOf(".") > 0;

			if (numberTag) {
				showText = showText.replaceAll("0+?$", "");// 去掉多余的0
				showText = showText.replaceAll("[.]$", "");// 如最后一位是.则去掉
			}
			String spannedText = String.format(textTemplate, showText);

			optionItems.add(new Item(0, selectedValue, spannedText));
			Collections.sort(optionItems, new ValueComparator(this));
			for (int i = 0; i < optionItems.size(); i++) {
				Item item = optionItems.get(i);
				item.position = i;
				if (item.value == selectedValue) {
					selectedItem = i;
				}
			}
		}
		setSelectedItems(optionItems);
		// The position overload checks the item without animation.
		setSelectedPostion(selectedItem);
	}

	public List<Item> getOptions() {
		return options;
	}

	/**
	 * Rebuilds every child: one SelectedItem per option, given equal width by weight 1 and a view
	 * id equal to its list index. ItemClickListener compares item.position with selectedIndex, so
	 * positions must equal list indices. Both paths in setSelectedItems(String...) keep that true.
	 */
	public void setSelectedItems(List<Item> options) {
		clearItems();
		this.options = options;
		itemCount = options.size();
		items = new SelectedItem[options.size()];
		LayoutInflater li = LayoutInflater.from(getContext());
		for (int i = 0; i < options.size(); i++) {
			Item item = options.get(i);
			int pos = item.position;
			SelectedItem child = (SelectedItem) li.inflate(
					R.layout.selected_item, null);
			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1F);
			childParams.gravity = Gravity.CENTER_VERTICAL;
			child.setText(item.text);
			child.setId(i);
			items[i] = child;
			this.addView(child, childParams);
			child.setOnClickListener(new ItemClickListener(item));
		}
	}

	/**
	 * Checks the new item and unchecks the old one; oldPos -1 means there is nothing to uncheck.
	 * Only the animated branch moves the indicator. It treats both ends as centres of equal slots
	 * the width of the new item. For example, width 100, left padding 10, oldPos 0 and pos 2 give
	 * startX 60 and endX 260.
	 */
	private void animateSelection(int oldPos, int pos, boolean animated) {
		SelectedItem oldItem = null, selectedItem = items[pos];

		if (oldPos != -1) {
			oldItem = items[oldPos];
		}

		selectedItem.setChecked(true, animated);
		if (oldItem != null) {
			oldItem.setChecked(false, animated);
		}

		if (animated) {

			int selectedWidth = items[pos].getWidth();
			int selectedHeight = items[pos].getHeight();

			// Both vertical ends get the same value, so the indicator is drawn level.
			indicatorY = getHeight() / 2f - selectedHeight / 2f + topSize / 2f;
			mStartY = getHeight() / 2f - selectedHeight / 2f + topSize / 2f;

			float startX = (oldPos + 1) * selectedWidth - selectedWidth / 2f
					+ getPaddingLeft();
			float endX = (pos + 1) * selectedWidth - selectedWidth / 2f
					+ getPaddingLeft();
			ValueAnimator animator = new ValueAnimator();
			// These values are never read. BarAnimationListener uses only the animated fraction
			// over the 400 ms.
			animator.setFloatValues(-1, 0, 1);
			animator.setDuration(400);

			animator.addUpdateListener(new BarAnimationListener(this, startX, endX - startX, endX));
			animator.start();
		}
	}

	public void setOnSelectedChangeListener(
			OnSelectedChangeListener l) {
		changeListener = l;
	}

	/**
	 * One option: position is its index in the list, value is the number matched for selection,
	 * and text is the formatted label.
	 */
	public static class Item {
		public int position;
		public float value;
		public String text;

		public Item(int position, float value, String text) {
			this.position = position;
			this.value = value;
			this.text = text;
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (getChildCount() > 0) {
			// Each option gets an equal slice of the padded width. The base line runs from the
			// centre of the first slice to the centre of the last.
			float sliceWidth = (getWidth() - getPaddingLeft()
					- getPaddingRight()) / (float) itemCount;
			float startx = getPaddingLeft() + sliceWidth / 2f;
			float endx = getWidth() - getPaddingRight() - sliceWidth / 2f;
			float y = (getHeight() - getChildAt(0).getHeight()) / 2f + topSize
					/ 2f;

			paint.setColor(baseLineColor);
			canvas.drawLine(startx, y, endx, y, paint);// 底部线

			// The indicator ends keep their default 0 until the first animated selection sets
			// them.
			paint.setColor(indicatorColor);
			// 当前选中后的线
			canvas.drawLine(indicatorStartX, mStartY, indicatorEndX, indicatorY,
					paint);
		}
		// Children are drawn after the lines, so the item views paint over them.
		super.dispatchDraw(canvas);
	}

	/**
	 * Called only for taps, before the indicator animation starts; setSelectedPostion never calls
	 * it.
	 */
	public interface OnSelectedChangeListener {
		public void onSelectedChanged(Item item);
	}

	class ItemClickListener implements View.OnClickListener {

		private SelectedBar.Item item;

		public ItemClickListener(Item item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// Tapping the item that is already selected does nothing.
			if (item.position != selectedIndex) {
				int oldPos = selectedIndex;
				selectedIndex = item.position;
				if (changeListener != null) {
					changeListener.onSelectedChanged(item);
				}
				animateSelection(oldPos, selectedIndex, true);
			}
		}

	}
}
