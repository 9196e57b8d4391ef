package com.torlarex.locker.util;

/**
 * Utility class that handles operations with color-values.
 */
public class ColorUtils {

    /**
     * Adds an alpha value to a color.
     * 
     * @param color
     * @param alpha
     * @return The same color with alpha value
     */
    public static int withAlpha(int color, int alpha) {
        // & binds tighter than |, so the RGB bits are kept and the alpha byte replaced. For
        // example, 0xFF112233 with alpha 0x80 gives 0x80112233. Alpha above 255 loses its high
        // bits: 256 gives alpha 0.
        return color & 0xffffff | (alpha << 24);
    }
}
