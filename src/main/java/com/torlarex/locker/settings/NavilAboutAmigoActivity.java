/*
 * Shows the about screen: version text, one of two content blocks chosen by
 * KeyguardUtils.isSpecialChannel, an update check and two social links, with each tap reported
 * through EventReporter. All direct children of the about layout get an entry animation that is
 * built in onCreate and posted 500 ms later. The activity is a lock state listener from onCreate
 * to onDestroy and moves update-point changes onto its handler. The blurred background is created
 * in onStart and cleared in onStop. A long press on the contact number copies and highlights it,
 * and copyPending lets the following touch-up clear the highlight and show a toast.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevik.storylocker.util.BitmapUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.analytics.AnalyticsDispatcher;
import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.event.ListenerRegistry;
import com.torlarex.locker.event.Listeners;
import com.torlarex.locker.push.PushAgentWrapper;
import com.torlarex.locker.util.BlurDrawableHelper;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.util.WindowInsetsUtils;

import java.util.ArrayList;
import java.util.List;

public class NavilAboutAmigoActivity extends Activity implements
		View.OnClickListener, Listeners.LockStateListener, View.OnLongClickListener, View.OnTouchListener {

	private RelativeLayout aboutLayout;
	private List<View> animViews = new ArrayList<View>();
	private RelativeLayout englishLayout = null;
	private LinearLayout chineseLayout = null;
	Bitmap blurBitmap = null;

	private TextView contactNumber;

	ImageView updatePoint;
	private boolean copyPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		init();
		
		WindowInsetsUtils.applyWindowInsets(this, aboutLayout, null);
		
		PushAgentWrapper.getInstance(this).onAppStart();
		
		startEnterAnimation();

		ListenerRegistry.addLockStateListener(this);

	}

	/**
	 * Every bound view gets this activity as its listener, so all taps land in onClick.
	 */
	private void bindClick(int ResId, View.OnClickListener listener) {
		findViewById(ResId).setOnClickListener(this);
	}

	private void init() {
		bindClick(R.id.actionBar_back, this);
		bindClick(R.id.update, this);
		bindClick(R.id.facebook, this);
		bindClick(R.id.twitter, this);

		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		englishLayout = (RelativeLayout) findViewById(R.id.about_english);
		chineseLayout = (LinearLayout) findViewById(R.id.about_chinese);

		if (KeyguardUtils.isSpecialChannel(this)) {
			englishLayout.setVisibility(View.VISIBLE);
		} else {
			chineseLayout.setVisibility(View.VISIBLE);
		}

		final TextView versionName = (TextView) findViewById(R.id.version_name);
		versionName.setText(String.format(
				getString(R.string.setting_version_format),
				DisplayUtils.getVersionName()));
		final TextView actionBarTittle = (TextView) findViewById(R.id.actionBar_title);
		actionBarTittle.setText(R.string.about_amiLocker);

		final TextView update = (TextView) findViewById(R.id.update_tv);

		final TextView content = (TextView) findViewById(R.id.text);
		final TextView contact = (TextView) findViewById(R.id.contact_tv);
		final TextView cnContent = (TextView) findViewById(R.id.about_chinese_second_line);
		contactNumber = (TextView) findViewById(R.id.contact_number_tv);

		TypefaceUtils.setTypeface(actionBarTittle, "font/Roboto-Light.ttf",
				getApplicationContext());
		TypefaceUtils.setTypeface(versionName, "font/Roboto-Light.ttf",
				getApplicationContext());
		TypefaceUtils.setTypeface(update, "font/Roboto-Light.ttf",
				getApplicationContext());

		TypefaceUtils.setTypeface(content, "font/Roboto-Light.ttf",
				getApplicationContext());
		TypefaceUtils.setTypeface(contact, "font/Roboto-Light.ttf",
				getApplicationContext());
		TypefaceUtils.setTypeface(cnContent, "font/Roboto-Light.ttf",
				getApplicationContext());
		TypefaceUtils.setTypeface(contactNumber, "font/Roboto-Light.ttf",
				getApplicationContext());
		
		int navigationHeight = DisplayUtils.getNavigationBarHeight(this);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) englishLayout.getLayoutParams();
		// Adds the navigation bar height to the English block's bottom margin, even when the
		// Chinese block is shown; a 16 px margin with a 48 px bar becomes 64 px.
		params.bottomMargin += navigationHeight;
		englishLayout.setLayoutParams(params);

		// Runs after every lookup and must come before startEnterAnimation, which builds its
		// animators from animViews.
		collectAnimViews();

		updatePoint = (ImageView) findViewById(R.id.about_update_point);
		if (KeyguardPreferences.isAccortWithUpdatePoint(getApplication())) {
			updatePoint.setVisibility(View.VISIBLE);
		}
		
		// onTouch returns false, so the long click is still detected alongside it.
		contactNumber.setOnLongClickListener(this);
		contactNumber.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.update:
			KeyguardUtils.autoCheckUpdate(this);
			EventReporter.onEvent(getApplicationContext(), "touch_about_update");
			break;
		case R.id.facebook:
			openUrl("https://www.facebook.com/example.app");
			EventReporter.onEvent(getApplicationContext(),
					"touch_about_facebook");
			break;
		case R.id.twitter:
			openUrl("https://twitter.com/example_app");
			EventReporter.onEvent(getApplicationContext(),
					"touch_about_twitter");
			break;

		case R.id.actionBar_back:
			finish();
			break;
		}
	}

	private void openUrl(String url) {

		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsDispatcher.onResume(this);
		
		// Clears the updating flag each time the screen returns to the foreground.
		KeyguardUtils.setUpdating(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsDispatcher.onPause(this);
	}

	@Override
	protected void onStop() {
		// The blur drawable is released before super.onStop, and onStart builds a new one, so the
		// two calls come in pairs.
		BlurDrawableHelper.getInstance().clearDrawable();
		super.onStop();
	}

	private void setBlurBackground() {
		Drawable drawable = BlurDrawableHelper.getInstance().createBlurDrawable(
				this);
		// Saturation 0.6 is applied to the blurred drawable before it becomes the window
		// background.
		drawable = BlurDrawableHelper.getInstance().applySaturation(drawable,
				0.6F);
		getWindow().setBackgroundDrawable(drawable);
	}

	@Override
	protected void onStart() {
		super.onStart();

		setBlurBackground();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		BitmapUtils.recycleBitmap(blurBitmap);

		// Removal pairs with the registration in onCreate, so the registry does not keep calling a
		// destroyed activity.
		ListenerRegistry.removeLockStateListener(this);
	}

	private void collectAnimViews() {
		animViews.clear();
		// Children are taken in layout order, and that order sets each one's start delay in
		// createEnterAnimator.
		for (int i = 0, count = aboutLayout.getChildCount(); i < count; i++) {
			View child = aboutLayout.getChildAt(i);
			animViews.add(child);
		}

	}

	/**
	 * Each child fades from 0 to 1 and slides to translationY 0, starting from 150 px for the view
	 * with id text and 300 px for the rest, with a start delay of i * 66 ms. setDuration on the
	 * set gives every child 400 ms, so with five children the last starts at 264 ms and ends at
	 * 664 ms.
	 */
	private Animator createEnterAnimator() {
		final int CellAnimDuration = 400;

		final int count = animViews.size();
		AnimatorSet animatorSet = new AnimatorSet();
		AnimatorSet.Builder builder = null;

		PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(
				"alpha", 0f, 1f);
		PropertyValuesHolder.ofFloat("translationY", 300f, 0);

		for (int i = 0; i < count; i++) {
			View view = animViews.get(i);
			ObjectAnimator objectAnimator = null;
			// the content text slides in from a shorter distance
			if (view.getId() == R.id.text) {
				objectAnimator = ObjectAnimator
						.ofPropertyValuesHolder(view, alphaHolder,
								PropertyValuesHolder.ofFloat("translationY", 150f, 0));
				// Start values are applied at once, so the view stays transparent and offset until
				// the posted animation runs.
				view.setTranslationY(150);
			} else {
				objectAnimator = ObjectAnimator
						.ofPropertyValuesHolder(view, alphaHolder,
								PropertyValuesHolder.ofFloat("translationY", 300f, 0));
				view.setTranslationY(300);
			}
			objectAnimator.setStartDelay(i * 66);
			view.setAlpha(0f);
			if (i == 0) {
				builder = animatorSet.play(objectAnimator);
			} else {
				builder.with(objectAnimator);
			}
		}
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.setDuration(CellAnimDuration);
		return animatorSet;
	}

	private Handler mHandler = new Handler();

	private void startEnterAnimation() {
		Animator animator = createEnterAnimator();
		// Building the animator now moves the views to their start values, and the
		// NavilAnimRunnable holding it is posted 500 ms later.
		mHandler.postDelayed(new NavilAnimRunnable(this, animator), 500);
	}

	@Override
	public void onUpdatePointChanged(boolean shown) {
		// Posting to mHandler runs AboutVisibilityRunnable on the handler's looper, whatever
		// thread reports the change.
		mHandler.post(new AboutVisibilityRunnable(this, shown));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the touch-up that follows a long press acts here: it clears copyPending, removes
		// the highlight and shows the copy toast. Returning false leaves the touch unconsumed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (copyPending) {
				copyPending = false;
				contactNumber.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				KeyguardUtils.showToast(R.string.about_copy_success, getApplicationContext());
			}
		}
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, and copyPending hands the clean-up to the next
		// ACTION_UP in onTouch.
		copyContactNumber();
		contactNumber.setBackgroundColor(getResources().getColor(R.color.about_longclick_bg));
		copyPending = true;
		return true;
	}
	
	private void copyContactNumber() {
		ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(
				Context.CLIPBOARD_SERVICE);
		// Copies the number's text as it reads at the moment of the long press.
		cm.setText(contactNumber.getText().toString());
	}

}
