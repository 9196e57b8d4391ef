/*
 * Horizontal progress bar that follows page loading through ProgressListener, hiding itself at 100
 * and showing again for any lower value.
 */
package com.pritevik.storylocker.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.pritevik.storylocker.debug.DebugLogUtil;

public class DetailProgressBar extends ProgressBar implements ProgressListener{

    @Override
    public void setWebProgress(int newProgress){
        DebugLogUtil.d("DetailProgressBar", "updateProgress: newProgress = " + newProgress);
        // Example: 40 makes the bar visible and sets 40; 100 only hides it and leaves the stored
        // progress untouched.
        if (newProgress == 100) {
            setVisibility(View.GONE);
        }
                /*
                 * The webProgressBar is not visible now, so change the visibility
                 * to VISIBLE.
                 */ else {
            if (getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
            }
            setProgress(newProgress);
        }
    }

    public DetailProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int id = getResources().getIdentifier("progress_horizontal", "drawable",
                context.getPackageName());
        // The drawable is looked up by the name progress_horizontal in the app package and
        // replaces the one from the style.
        setProgressDrawable(this.getResources().getDrawable(id));
    }

    public DetailProgressBar(Context context, AttributeSet attrs) {
        // Uses the platform horizontal progress bar style as the default style attribute.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public DetailProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Skips setVisibility when the bar already has the requested visibility.
     */
    @Override
    public void setProgressBarVisivility(int visivility) {
        if (getVisibility() != visivility) {
            setVisibility(visivility);
        }
    }
}
