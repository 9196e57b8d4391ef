package com.torlarex.locker.keyguard.security;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The PIN field: filled by the on-screen keys, it never opens the soft keyboard.
 */
public class PasswordEditText extends EditText {

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }
}
