/*
 * Compound button made of an icon and a label from the image_text_button layout, configured from
 * styleable attributes. refreshDrawableState copies the layout's state to the icon background and
 * the text colour, so a press anywhere on the button restyles both.
 */
package com.torlarex.locker.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.Styleables;
import com.torlarex.locker.util.TypefaceUtils;

public class ImgTextBtn extends LinearLayout {
    private ImageView iconView;
    private TextView textView;
    private ColorStateList textColors;

    public ImgTextBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first because the lookups below need R.id.image and R.id.text from
        // the layout.
        inflateLayout(context);

        this.iconView = (ImageView)findViewById(R.id.image);
        this.textView = (TextView)findViewById(R.id.text);
        TypefaceUtils.setTypeface(this.textView, "font/Roboto-Light.ttf", getContext().getApplicationContext());

        // Indices: 0 icon background, 1 text, 2 text size in pixels with default 10, 3 colour list
        // kept for refreshDrawableState.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.StyleableArrays.ImgTextBtn);
        this.iconView.setBackground(a.getDrawable(0));
        this.textView.setText(a.getText(1));
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(2, 10));
        this.textColors = a.getColorStateList(3);
        this.textView.setTextColor(this.textColors);
        a.recycle();
    }

    /**
     * Attaches the inflated children to this layout; an override must still provide both ids.
     */
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.image_text_button, this, true);
    }

    /**
     * Pushes this layout's state, such as pressed, to the icon background and text colour, so both
     * follow the whole button. The colour is set on the text view, and only when it changed.
     */
    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        Drawable background = this.iconView.getBackground();
        if (background != null && background.isStateful()) {
            background.setState(getDrawableState());
        }

        // The default 0 is used when no state in the list matches.
        int newColor = this.textColors.getColorForState(getDrawableState(), 0);
        if (this.textView.getCurrentTextColor() != newColor) {
            this.textView.setTextColor(newColor);
            this.textView.invalidate();
        }
    }
}
