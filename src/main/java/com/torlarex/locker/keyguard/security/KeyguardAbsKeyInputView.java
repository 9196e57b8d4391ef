/*
 * Base for key-entry unlock views. A subclass names its PasswordEditText through
 * getPasswordEntryResId, and onFinishInflate finds that view, focuses it and registers this view
 * as its editor-action listener and its text watcher. The TextWatcher methods are left to the
 * subclass. The listener passed to setInputEventCallback is stored for subclasses to report
 * results through.
 */
package com.torlarex.locker.keyguard.security;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class KeyguardAbsKeyInputView extends LinearLayout implements
        TextWatcher, TextView.OnEditorActionListener {
    protected boolean         inputEnabled;
    protected PasswordEditText passwordEntry;
    public KeyboardInputListener inputEventCallback;
    public Button              confirmButton;

    protected abstract int getPasswordEntryResId();

    public KeyguardAbsKeyInputView(Context context) {
        this(context, null);
    }
    public KeyguardAbsKeyInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public KeyguardAbsKeyInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after inflation, so the id must exist in the inflated layout; if it does not, the
        // field is null and the next line throws.
        passwordEntry = (PasswordEditText) findViewById(getPasswordEntryResId());
        passwordEntry.setOnEditorActionListener(this);

        passwordEntry.requestFocus();
        passwordEntry.setSelected(true);
        passwordEntry.setOnClickListener(new PasswordClickListener(this));
        passwordEntry.addTextChangedListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions to the default handling.
        return false;
    }

    public String getPassword() {
        // Returns the entry's current text, which may be shorter than a complete code.
        return passwordEntry.getText().toString();
    }

    public void setButtonConfirm(Button confirm){
        confirmButton = confirm;
    }

    public void setInputEventCallback(KeyboardInputListener callback) {
        inputEventCallback = callback;
    }

    public PasswordEditText getPasswordEntry(){
        return passwordEntry;
    }
}
