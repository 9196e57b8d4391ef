/*
 * Animates an integer Y value from a start position by a distance, passing each frame to a
 * MoveYCallback, with optional start and end callbacks. Only one ValueAnimator is live at a time;
 * starting a new animation cancels the previous one.
 */
package com.torlarex.locker.keyguard;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class ScrollAnimator {
    private ValueAnimator animator;
    private Interpolator mInterpolator;
    MoveYCallback listener;

    public ScrollAnimator(MoveYCallback listener, Interpolator interpolator) {
        // interpolator
        mInterpolator = interpolator;
        this.listener = listener;
    }

    /**
     * 开始动画，通过setMoveY回调当前滑动值
     * 
     * @param start
     *            起始位置
     * @param distance
     *            滑动距离
     * @param duration
     *            滑动时间
     */
    public void startAnimation(int start, int distance, int duration) {
        animateTo(start, distance, duration, null);
    }

    /**
     * 开始动画，通过setMoveY回调当前滑动值
     * 
     * @param start
     *            起始位置
     * @param distance
     *            滑动距离
     * @param duration
     *            滑动时间
     * @param end
     *            动画开始和结束时的回调，可为null
     */
    public void animateTo(int start, int distance, int duration, AnimationCallback end) {
        if (animator != null) {
            if (animator.isRunning()) {
                // Cancelling a running animator also fires its end callback through
                // AnimationCallbackAdapter before the replacement starts.
                animator.cancel();
            }
            animator = null;
        }

        animator = new ValueAnimator();
        // Values run from start to start + distance; for example start 100 and distance -40
        // animate from 100 down to 60.
        animator.setIntValues(start, start + distance);
        animator.setDuration(duration);
        animator.addUpdateListener(updateListener);
        animator.setInterpolator(mInterpolator);
        // Without a callback the animator only reports frames.
        if(end != null)animator.addListener(new AnimationCallbackAdapter(this, end));
        animator.start();
    }

    /**
     * 停止滚动，结束动画
     */
    public void abortAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
    
    public boolean isRunning() {
    	// False before the first animation and after it ends or is cancelled.
    	return animator != null ? animator.isRunning() : false;
    }

    public interface AnimationCallback {
        public void onStart();

        public void onEnd();
    }

    // 动画监听器，获取滑动的距离
    private ValueAnimator.AnimatorUpdateListener  updateListener = new MoveUpdateListener(this);

}
