/*
 * Progress dialog that shows a message beside a spinning image, anchored full-width at the bottom
 * of the screen. onCreate sets the custom layout and window settings. show posts
 * ProgressAnimStarter half a second later to start createRotateAnimation on iv_progress, and
 * dismiss clears that animation.
 */
package com.torlarex.locker.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.torlarex.locker.R;

public class LoadingDialog extends ProgressDialog {
	/**
	 * Set only in the constructor and shown in onCreate.
	 */
	private String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);

        TextView textView = (TextView) findViewById(R.id.tv_progress_msg);
        textView.setText(message);
        
        applyWindowSettings();
    }

    private void applyWindowSettings(){
    	Window window = getWindow();
        window.setWindowAnimations(R.style.SettingDialogAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }
    
    final Animation createRotateAnimation() {
        // Pivots at the view's center (0.5, 0.5). It makes one full turn per 1000 ms, restarting
        // indefinitely, and the linear interpolator keeps the speed constant.
        Animation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        return rotateAnim;
    }

	@Override
	public void show() {
		super.show();
		// The Handler binds to the calling thread's looper, so show must run on a thread that has
		// one, normally the UI thread.
		Handler cleanHandler = new Handler();
        // The animation starts 500 ms after the dialog is shown.
        cleanHandler.postDelayed(new ProgressAnimStarter(this), 500);
	}
	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing stops the endless rotation that ProgressAnimStarter started.
		View view = findViewById(R.id.iv_progress);
		view.clearAnimation();
	}
}
