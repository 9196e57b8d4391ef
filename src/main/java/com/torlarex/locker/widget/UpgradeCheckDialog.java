/*
 * ProgressDialog with its own layout and message, shown full width at the bottom of the screen
 * with a window animation. show posts a CheckProgressAnimStarter 500 ms later, and dismiss clears
 * the animation on the progress image.
 */
package com.torlarex.locker.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.torlarex.locker.R;

public class UpgradeCheckDialog extends ProgressDialog{

    private String message;

    public UpgradeCheckDialog(Context context, String message){
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom layout replaces the dialog's default content, so the message goes to its own
        // text view.
        setContentView(R.layout.upgrade_check_dialog);
        TextView mMsgTv = (TextView) findViewById(R.id.tv_progress_msg);
        mMsgTv.setText(message);
        applyWindowStyle();
    }

    //应用下方弹出的效果
    private void applyWindowStyle() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.SettingDialogAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // MATCH_PARENT width with bottom gravity makes the dialog span the screen edge to edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * One full turn per second around the view's centre at constant speed, repeating until
     * cleared.
     */
    final Animation createRotateAnimation() {
        Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    @Override
    public void show() {
        super.show();
        // new Handler() binds to the calling thread's Looper, so show must run on a Looper thread
        // such as the main thread.
        new Handler().postDelayed(new CheckProgressAnimStarter(this), 500);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        findViewById(R.id.iv_check_progress).clearAnimation();
    }
}
