/*
 * Loads font files from assets once per name and caches them in a static table, so repeated
 * setTypeface calls reuse the same Typeface.
 */
package com.torlarex.locker.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Hashtable;

/**
 * Utility methods for loading and managing typefaces.
 */
public class TypefaceUtils {

    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(String name, Context context) {
        if (name == null || context == null) {
            throw new NullPointerException("null = name or null = context");
        }

        Typeface tf = typefaceCache.get(name);
        // The cache key is the asset path. A failed createFromAsset throws before anything is
        // cached.
        if (tf == null) {
            tf = Typeface.createFromAsset(context.getAssets(), name);
            typefaceCache.put(name, tf);
        }
        return tf;
    }

    public static void setTypeface(TextView view, String typeface, Context context) {
        // Any failure, including a null name or context, is printed and leaves the view's typeface
        // unchanged.
        try {
            view.setTypeface(getTypeface(typeface, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
