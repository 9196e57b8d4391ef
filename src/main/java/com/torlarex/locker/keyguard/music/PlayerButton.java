/*
 * Draws the music control button as an icon centred in the view, chosen by the playback state. For
 * every state except NULL, a stroked arc around the icon shows playback progress. Callers pass
 * either a bare State or a MusicItem, which also supplies the progress fraction, and each setter
 * invalidates so that onDraw repaints. The icon bounds come from the play drawable's intrinsic
 * size, so all four icons are drawn at that size.
 */
package com.torlarex.locker.keyguard.music;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.util.PLayState.State;
import com.torlarex.locker.R;
import com.torlarex.locker.debug.AppDebugLogger;

public class PlayerButton extends View {
	private Drawable normalDrawable;
	private Drawable playDrawable;
	private Drawable stopDrawable;
	private Drawable pauseDrawable;

	private State mState = State.NULL;
	/**
	 * Progress as a fraction of a full turn: 0.25 sweeps 90 degrees and 1 sweeps the whole ring.
	 */
	private float mFraction = 0;

	private Paint paint;

	/**
	 * These defaults are overwritten in the constructor by dimension resources.
	 */
	private int padding = 3;

	private int strokeWidth = 6;

	private RectF rectf = new RectF();

	public PlayerButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();

		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);

		Resources res = getResources();
		playDrawable = res.getDrawable(R.drawable.music_player);
		pauseDrawable = res.getDrawable(R.drawable.music_pause);
		normalDrawable = res.getDrawable(R.drawable.music_normal);
		stopDrawable = res.getDrawable(R.drawable.music_stop);
		// getDimensionPixelOffset truncates to whole pixels, while getDimensionPixelSize below
		// rounds and keeps a non-zero size at 1 pixel or more.
		strokeWidth = res
				.getDimensionPixelOffset(R.dimen.haokan_music_player_button_stroke);
		padding = res
				.getDimensionPixelSize(R.dimen.haokan_music_player_button_padding);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(0xFF5EECE2);
	}

	public void setState(State state) {
		mState = state;
		// Only NULL and PREPARE reset the ring. PAUSE and STOP keep the last fraction, so the arc
		// stays where playback left it.
		if (mState == State.NULL || mState == State.PREPARE) {
			mFraction = 0.0f;
		}
		invalidate();
	}

	public void setState(MusicItem musicItem) {
		if (musicItem == null) {
			setState(State.NULL);
		} else {
			// State and progress are taken straight from the item, so unlike setState(State), a
			// PREPARE item keeps its own progress instead of being reset.
			mState = musicItem.getState();
			mFraction = musicItem.getProgress();
			AppDebugLogger.d("PlayerButton", "mState = " + mState
					+ "  Progress = " + mFraction + "  ");
			invalidate();
		}
	}

	public float getFraction() {
		return mFraction;
	}

	public void setProgress(float fraction) {
		mFraction = fraction;
		invalidate();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 120 px wide view with a 48 px play icon gives left = 36 and right = 84.
		int left = (getWidth() - playDrawable.getIntrinsicWidth()) / 2;
		int top = (getHeight() - playDrawable.getIntrinsicHeight()) / 2;
		int right = (getWidth() + playDrawable.getIntrinsicWidth()) / 2;
		int bottom = (getHeight() + playDrawable.getIntrinsicHeight()) / 2;
		// NULL shows the idle icon with no ring, and PREPARE shares the play icon with PLAYER.
		if (mState == State.NULL) {
			normalDrawable.setBounds(left, top, right, bottom);
			normalDrawable.draw(canvas);
		} else {
			if (mState == State.PLAYER || mState == State.PREPARE) {
				playDrawable.setBounds(left, top, right, bottom);
				playDrawable.draw(canvas);
			} else if (mState == State.PAUSE) {
				pauseDrawable.setBounds(left, top, right, bottom);
				pauseDrawable.draw(canvas);
			} else if (mState == State.STOP) {
				stopDrawable.setBounds(left, top, right, bottom);
				stopDrawable.draw(canvas);
			}
			// The ring is inset by padding on every side. For example, padding 3 turns a 36..84
			// box into 39..81.
			rectf.set(left + padding, top + padding, right
					- padding, bottom - padding);
			// progress ring starts at the top and runs clockwise
			canvas.drawArc(rectf, -90.0f,
					360.0f * getFraction(), false, paint);
		}
	}
	@Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The view's drawable state is passed to the normal, pause and play icons so that
        // state-list drawables can switch images. The stop icon is not among them.
        int[] drawableState = getDrawableState();
        if(normalDrawable != null){
        	normalDrawable.setState(drawableState);
        }
        if(pauseDrawable != null){
        	pauseDrawable.setState(drawableState);
        }
        if(playDrawable != null){
        	playDrawable.setState(drawableState);
        }
        invalidate();
    }
}
