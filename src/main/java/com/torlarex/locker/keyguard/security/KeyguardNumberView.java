/*
 * A four-digit PIN entry view for the lock screen. After inflation it looks up four dot images and
 * a delete button. Each edit of the inherited password field then moves the cursor to the end and
 * lights one dot per entered digit. It also hides the delete button when the field is empty and
 * reports to the input callback whether exactly four digits are present.
 */
package com.torlarex.locker.keyguard.security;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlarex.locker.R;

public class KeyguardNumberView extends KeyguardAbsKeyInputView {
    protected TextView messageView;
    private ImageView[] passwordDots = null;
    private int[] passwordDotIds = null;
    private View deleteButton;

    public KeyguardNumberView(Context context) {
        this(context, null);
    }

    public KeyguardNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyguardNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both lookups run after super.onFinishInflate, so the child views they search for already
        // exist.
        initPasswordDots();
        initDeleteButton();
    }

    @Override
    protected int getPasswordEntryResId() {
        return R.id.passwordEntry;
    }

    private void initDeleteButton() {
        deleteButton = findViewById(R.id.delete_button);

        if (deleteButton != null) {
            deleteButton.setOnClickListener(new DeleteClickListener(this));
            deleteButton.setOnLongClickListener(new DeleteLongClickListener(this));
        }
    }

    /**
     * Gives virtual-key haptic feedback only while input is enabled; the flags make it ignore both
     * the view's and the system's haptic settings.
     */
    public void performHapticFeedbackIfEnabled() {
        if (inputEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    public void clearText() {
        passwordEntry.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = passwordEntry.length();
        // Keeps the cursor at the end, so the next digit is appended rather than inserted.
        passwordEntry.setSelection(length);

        // For example, a length of 2 selects dots 0 and 1 and deselects dots 2 and 3.
        updatePasswordDots(length);
        updateDeleteButton(length);

        // notify whether all four digits have been entered
        if (inputEventCallback != null)
            inputEventCallback.onPasswordChanged(length==4 ? true : false);
    }

    public void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }

    private void initPasswordDots() {
        // The order of these IDs sets which dot lights first as digits are typed.
        passwordDotIds = new int[] {R.id.iv_password_01, R.id.iv_password_02,
                R.id.iv_password_03, R.id.iv_password_04};
        passwordDots = new ImageView[passwordDotIds.length];
        for (int i = 0; i < passwordDotIds.length; i++) {
            passwordDots[i] = (ImageView) findViewById(passwordDotIds[i]);
        }
    }

    private void updatePasswordDots(int length) {
        // Selects the first `length` dots and clears the rest; any length of 4 or more selects all
        // four.
        for(int i=0; i<passwordDots.length; i++) {
            if(i < length) {
                passwordDots[i].setSelected(true);
            } else {
                passwordDots[i].setSelected(false);
            }
        }
    }

    private void updateDeleteButton(int length) {
        if (length == 0)
            deleteButton.setVisibility(View.INVISIBLE);
        else
            deleteButton.setVisibility(View.VISIBLE);
    }
}
