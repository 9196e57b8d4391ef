package com.pritevik.storylocker.util;

/**
 * 颜色工具
 */
public class ColorUtils {
    /**
     * 返回新的颜色值，融合透明颜色值
     * @param origColor 原始颜色值
     * @param alpha 透明度
     * @return 新的颜色值
     */
    public static int withAlpha(int origColor, int alpha) {
        return (origColor & 0x00ffffff) | (alpha << 24);
    }
}
