package com.torlarex.locker.keyguard.security;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The PIN entry: typed by the on-screen digit keys, so it never opens the soft keyboard.
 */
public class PasswordEditText extends EditText {
    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }
}
