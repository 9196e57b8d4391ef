/*
 * String helpers: an emptiness test that treats null as empty, and a polynomial hash with
 * multiplier 31.
 */
package com.b.a.device;

public class StringUtil {
	
	public static boolean isEmpty(String value) {
		return value == null || value.length() <= 0;
	}
	
	/**
	 * Uses the same formula as String.hashCode and wraps on overflow: "ab" gives 97*31+98 = 3105,
	 * and an empty string gives 0.
	 */
	public static int computeHash(String str) {
		int hash = 0;
		int length = str.length();
		if (length > 0) {
			char[] chars = str.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				hash = hash * 31 + chars[i];
			}
		}
		return hash;
	}

}
