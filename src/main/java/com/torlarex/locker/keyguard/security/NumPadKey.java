package com.torlarex.locker.keyguard.security;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * A digit key of the PIN pads: appends its text to the entry of the input view that holds it.
 */
public class NumPadKey extends TextView implements View.OnClickListener {
    public NumPadKey(Context context) {
        this(context, null);
    }

    public NumPadKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof KeyguardAbsKeyInputView)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return;
        }
        PasswordEditText entry = ((KeyguardAbsKeyInputView) parent).getPasswordEntry();
        if (entry != null && entry.isEnabled()) {
            entry.append(getText());
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }
}
