/*
 * A RelativeLayout that acts as a download button: it paints its own background in dispatchDraw,
 * beneath a centred TextView label, and follows the download of one app. Each AppDownloadCallback
 * method compares the incoming app's URL with the one given through setAppInfo. On a match it
 * calls setState, which stores the state and swaps the label with a short animation. In states 1
 * and 2 the background shows two bars over a track, with widths proportional to mProgress and
 * secondProgress against maxProgress.
 */
package com.pritevik.storylocker.details;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevik.storylocker.appdownload.AppDownloadCallback;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.DetailOpenApp;

public class ProgressButton extends RelativeLayout implements AppDownloadCallback {
	/**
	 * Denominator for both bar widths. setProgress and setSecondProgress clamp to it and
	 * dispatchDraw divides by it, so it must not be zero.
	 */
	private int maxProgress = 100;
	/**
	 * Holds -1 until setProgress is called; only states 1 and 2 draw the bars.
	 */
	private int mProgress = -1;
	/**
	 * Width of the overlying bar. setProgress derives it as four fifths of mProgress, e.g. 50
	 * gives 50 - 50/5 = 40.
	 */
	private int secondProgress = -1;
	// download state, 0..7, set through setState
	int mState = 0;
	private final int normalColor = Color.parseColor("#FFFFD800");
	private final int pressedOverlayColor = Color.parseColor("#22000000");
	private final int trackColor = Color.parseColor("#ffebebeb");
	private final int progressColor = Color.parseColor("#75FFD800");
	private final int secondProgressColor = Color.parseColor("#FFFFD800");
	private final int pressedColor = Color.parseColor("#ffE6C300");

	private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint secondProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pressedOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect fullRect;
	private Rect progressRect;
	private Rect secondProgressRect;
	/**
	 * Package-private so ButtonAnimatorListener can write the new label when the fade-out ends.
	 */
	TextView textView;
	/**
	 * Identifies the app this button follows. Every download callback dereferences it to compare
	 * URLs, so setAppInfo must be called before any callback arrives.
	 */
	private DetailOpenApp appInfo = null;

	public ProgressButton(Context context) {
		super(context);
		init();
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		normalPaint.setColor(normalColor);
		trackPaint.setColor(trackColor);
		progressPaint.setColor(progressColor);
		secondProgressPaint.setColor(secondProgressColor);
		pressedPaint.setColor(pressedColor);
		pressedOverlayPaint.setColor(pressedOverlayColor);
		// DARKEN blends the pressed overlay with the bars already drawn instead of covering them,
		// so progress stays visible while the button is darkened.
		pressedOverlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
		fullRect = new Rect();
		progressRect = new Rect();
		secondProgressRect = new Rect();
		initTextView();
	}

	private void initTextView() {
		textView = new TextView(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which switches the centring rule on.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		addView(textView, lp);
		// Resources are looked up by name at runtime. getIdentifier returns 0 for an unknown name,
		// and the lookups that follow then throw.
		int resId = getResources().getIdentifier("detail_page_download", "string", getContext().getPackageName());
		textView.setText(resId);
		textView.setTextColor(Color.parseColor("#ff000000"));
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		int paddingId = getResources()
				.getIdentifier("progress_button_text_padding", "dimen", getContext().getPackageName());
		int maxWidthId = getResources().getIdentifier("progress_button_text_maxwidth", "dimen",
				getContext().getPackageName());
		int maxWidth = getResources().getDimensionPixelSize(maxWidthId);
		int padding = getResources().getDimensionPixelSize(paddingId);
		// A fixed width with a single line and end ellipsis truncates long labels instead of
		// widening the button.
		textView.setWidth(maxWidth);
		textView.setPadding(padding, 0, padding, 0);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		DebugLogUtil.d("", "dispatchDraw  state: " + mState);
		fullRect.set(0, 0, getWidth(), getHeight());
		// Widths use int math with the multiply first, so small ratios keep their value: width 300
		// at progress 40 of 100 gives 300*40/100 = 120 px.
		progressRect.set(0, 0, getWidth() * mProgress / maxProgress, getHeight());
		secondProgressRect.set(0, 0, getWidth() * secondProgress / maxProgress, getHeight());
		// Only states 1 and 2 show the bars. States 0 and 3 to 7 fill the whole button, with the
		// pressed colour while touched, and any other value paints no background.
		switch (mState) {
			case 0:
				if (isPressed()) {
					canvas.drawRect(fullRect, pressedPaint);
				} else {
					canvas.drawRect(fullRect, normalPaint);
				}
				break;
			case 1:
				canvas.drawRect(fullRect, trackPaint);
				canvas.drawRect(progressRect, progressPaint);
				canvas.drawRect(secondProgressRect, secondProgressPaint);
				if (isPressed()) {
					canvas.drawRect(fullRect, pressedOverlayPaint);
				}
				break;
			case 2:
				canvas.drawRect(fullRect, trackPaint);
				canvas.drawRect(progressRect, progressPaint);
				canvas.drawRect(secondProgressRect, secondProgressPaint);
				if (isPressed()) {
					canvas.drawRect(fullRect, pressedOverlayPaint);
				}
				break;
			case 3:
				if (isPressed()) {
					canvas.drawRect(fullRect, pressedPaint);
				} else {
					canvas.drawRect(fullRect, normalPaint);
				}
				break;
			case 4:
				if (isPressed()) {
					canvas.drawRect(fullRect, pressedPaint);
				} else {
					canvas.drawRect(fullRect, normalPaint);
				}
				break;
			case 5:
			case 6:
				if (isPressed()) {
					canvas.drawRect(fullRect, pressedPaint);
				} else {
					canvas.drawRect(fullRect, normalPaint);
				}
				break;
			case 7:
				if (isPressed()) {
					canvas.drawRect(fullRect, pressedPaint);
				} else {
					canvas.drawRect(fullRect, normalPaint);
				}
				break;
		}

		super.dispatchDraw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DebugLogUtil.d("ProgressButton", "onDraw  state: " + mState);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		postInvalidate();
	}

	/**
	 * Neither re-clamps the current progress nor redraws; the new max takes effect at the next
	 * setProgress and draw.
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * Clamps only from above and pulls secondProgress along to four fifths of the value, e.g. 100
	 * gives 80, so both bars move together.
	 */
	public void setProgress(int progress) {
		mProgress = Math.min(progress, maxProgress);
		secondProgress = mProgress - mProgress / 5;
		DebugLogUtil.d("ProgressButton", "setProgress progress: " + mProgress);
		postInvalidate();
	}

	/**
	 * Clamped like setProgress but requests no redraw, and the next setProgress overwrites it.
	 */
	public void setSecondProgress(int progress) {
		this.secondProgress = Math.min(progress, maxProgress);
	}

	public void setAppInfo(DetailOpenApp appInfo) {
		this.appInfo = appInfo;
	}

	public void setTextFont(Typeface typeFace) {
		textView.setTypeface(typeFace);
	}

	public void setText(String text) {
		setTextWithAnimation(text);
	}

	public void setText(int textId) {
		// textId must be a string resource id; getString throws for 0 or an unknown id.
		setTextById(textId);
	}

	private void setTextById(int textId) {
		String text = getResources().getString(textId);
		setTextWithAnimation(text);
	}

	/**
	 * Does nothing when the label already shows the text. In state 4 the text is set at once and
	 * fades in from 0 over 240 ms, while the button scales to 1.05 and back in two 120 ms steps.
	 * Otherwise the label fades to 0.3 over 120 ms, the listener swaps the text, and the label
	 * fades back to 1 over 120 ms.
	 */
	private void setTextWithAnimation(final String text) {
		DebugLogUtil.d("ProgressButton", "text1: " + textView.getText() + " text2: " + text);
		if (!textView.getText().equals(text)) {
			AnimatorSet outAnimatorSet = new AnimatorSet();
			ObjectAnimator outTextOa = ObjectAnimator.ofPropertyValuesHolder(textView);
			ObjectAnimator outOa = ObjectAnimator.ofPropertyValuesHolder(this);
			if (mState == 4) {
				textView.setText(text);
				textView.setAlpha(0);
				PropertyValuesHolder textAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
				PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f);
				PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f);
				outTextOa.setValues(textAlpha);
				outTextOa.setDuration(240);
				outOa.setValues(scaleX, scaleY);
				outOa.setDuration(120);
			} else {
				outTextOa.setValues(PropertyValuesHolder.ofFloat("alpha", 1f, 0.3f));
				outTextOa.setDuration(120);
			}

			// Attached in both paths; in state 4 the listener leaves the text alone because it was
			// already set above.
			outTextOa.addListener(new ButtonAnimatorListener(this, text));
			ObjectAnimator inTextOa = ObjectAnimator.ofPropertyValuesHolder(textView);
			ObjectAnimator inOa = ObjectAnimator.ofPropertyValuesHolder(this);
			if (mState == 4) {
				PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.05f, 1f);
				PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.05f, 1f);
				inOa.setValues(scaleX, scaleY);
				inOa.setDuration(120);
				// The set runs only the scale pulse. The text fade is started on its own so it
				// runs alongside the pulse.
				outAnimatorSet.play(outOa).before(inOa);
				outAnimatorSet.start();
				outTextOa.start();
			} else {
				inTextOa.setValues(PropertyValuesHolder.ofFloat("alpha", 0.3f, 1.0f));
				inTextOa.setDuration(120);
				// before() starts the fade-in only after the fade-out ends, and so after the
				// listener has swapped the text.
				outAnimatorSet.play(outTextOa).before(inTextOa);
				outAnimatorSet.start();
			}
		}
	}

	public void setState(int state) {
		// The state is stored first so that setTextWithAnimation and the listener see the new
		// value. Labels by state: 0, 3, 5 and 6 use detail_page_download; 1 and 2 use
		// detail_page_downloading; 4 uses detail_page_download_install; 7 uses
		// detail_page_download_open. Any other value changes no text.
		mState = state;
		switch (mState) {
			case 0:
				setText(getResources().getIdentifier("detail_page_download", "string",getContext().getPackageName()));
				break;
			case 1:
				setText(getResources().getIdentifier("detail_page_downloading", "string",getContext().getPackageName()));
				break;
			case 2:
				setText(getResources().getIdentifier("detail_page_downloading", "string",getContext().getPackageName()));
				break;
			case 3:
				setText(getResources().getIdentifier("detail_page_download", "string",getContext().getPackageName()));
				break;
			case 4:
				setText(getResources().getIdentifier("detail_page_download_install", "string",getContext().getPackageName()));
				break;
			case 5:
				setText(getResources().getIdentifier("detail_page_download", "string", getContext().getPackageName()));
				break;
			case 6:
				setText(getResources().getIdentifier("detail_page_download", "string", getContext().getPackageName()));
				break;
			case 7:
				setText(getResources().getIdentifier("detail_page_download_open", "string",getContext().getPackageName()));
				break;
		}
	}

	public int getState() {
		return mState;
	}

	/**
	 * Each callback below ignores events whose URL differs from appInfo's and maps the rest to one
	 * state: waiting 1, start 2, finish 4, fail 6, pause 3, cancel 5, success 7.
	 */
	@Override
	public void onWaiting(DetailOpenApp appinfo) {
		if (appInfo.getUrl().equals(appinfo.getUrl())) {
			setState(1);
		}
	}

	@Override
	public void onStart(DetailOpenApp appinfo) {
		if (appInfo.getUrl().equals(appinfo.getUrl())) {
			setState(2);
		}
	}

	@Override
	public void onProgress(DetailOpenApp appinfo, int progress) {
		DebugLogUtil.d("ProgressButton", "onProgressChange progress: " + progress + " mAppin");
		if (appInfo.getUrl().equals(appinfo.getUrl())) {
			// A progress event implies state 2, so that state is entered if the button is not
			// already in it, then the bar widths update.
			if (mState != 2) {
				setState(2);
			}
			setProgress(progress);
		}
	}

	@Override
	public void onFinish(DetailOpenApp appinfo) {
		if (appInfo.getUrl().equals(appinfo.getUrl())) {
			setState(4);
		}
	}

	@Override
	public void onFail(DetailOpenApp appinfo) {
		if (appInfo.getUrl().equals(appinfo.getUrl())) {
			setState(6);
		}
	}

	@Override
	public void onPause(DetailOpenApp appinfo) {
		if (appInfo.getUrl().equals(appinfo.getUrl())) {
			setState(3);
		}
	}

	@Override
	public void onCancel(DetailOpenApp appinfo) {
		if (appInfo.getUrl().equals(appinfo.getUrl())) {
			setState(5);
		}
	}

	@Override
	public void onSuccess(DetailOpenApp appinfo) {
		DebugLogUtil.d("ProgressButton", "mUrl: " + appInfo.getUrl() + "  url: " + appinfo.getUrl());
		if (appInfo.getUrl().equals(appinfo.getUrl())) {
			setState(7);
		}
	}

	/**
	 * Only logs message 1. The no-argument Handler constructor binds it to the Looper of the
	 * thread that constructs the button.
	 */
	static class ProgressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1 :
					DebugLogUtil.d("ProgressButton", "handleMessage MSG_PROGRESS_CHANGE");
					break;
			}
		}
	}

	private ProgressHandler handler = new ProgressHandler();
}
