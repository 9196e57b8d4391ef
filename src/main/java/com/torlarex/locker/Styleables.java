package com.torlarex.locker;

/**
 * The attribute arrays that the custom widgets read by index; they are R's styleable arrays
 * (res/values/attrs_settings.xml).
 */
public final class Styleables {
    private Styleables() {
    }

    public static final class StyleableArrays {
        private StyleableArrays() {
        }

        /** 0 icon background, 1 text, 2 text size, 3 text colours. */
        public static final int[] ImgTextBtn = R.styleable.ImgTextBtn;
        /** 0 text size, 1 text. */
        public static final int[] EnjoyText = R.styleable.EnjoyText;
    }
}
