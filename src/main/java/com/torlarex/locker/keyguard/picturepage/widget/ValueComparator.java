/*
 * Orders SelectedBar items by ascending value; SelectedBar uses it to sort the option list.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import java.util.Comparator;

class ValueComparator implements Comparator {
	final SelectedBar bar;

	ValueComparator(SelectedBar bar) {
		this.bar = bar;
	}

	public int compare(Object one, Object two) {
		return this.compareItems((SelectedBar.Item)one, (SelectedBar.Item)two);
	}

	public int compareItems(SelectedBar.Item item1, SelectedBar.Item item2) {
		// Returns only the sign of the difference, so fractional gaps are not lost to rounding.
		// For example, 1000 against 1500 gives -1.
		float difference = item1.value - item2.value;
		return difference > 0f ? 1 : (difference < 0f ? -1 : 0);
	}
}
