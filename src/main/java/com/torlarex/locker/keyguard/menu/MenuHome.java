/*
 * Home button that plays the menu's open and close icon animations and manages the red update dot.
 * Construction registers it with MenuManager and four registry listener types. MenuGroup drives it
 * through the MenuHomeButton interface: setExpanded calls expand or collapse, and a click on an
 * item calls toggle. The dot changes through three paths: a deferred check after inflation, a 520
 * ms delayed show after collapse that expand cancels, and toggles posted from registry callbacks.
 */
package com.torlarex.locker.keyguard.menu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torlarex.locker.R;
import com.torlarex.locker.event.ListenerRegistry;
import com.torlarex.locker.event.Listeners.BlurListener;
import com.torlarex.locker.event.Listeners.KeyguardListener;
import com.torlarex.locker.event.Listeners.LockStateListener;
import com.torlarex.locker.event.Listeners.NavigationListener;
import com.torlarex.locker.util.ColorUtils;

/**
 * Home button that toggles the menu. It registers itself with MenuManager and the listener
 * registry on construction. Each registry callback is posted to the view's queue before it touches
 * views.
 */
public class MenuHome extends FrameLayout implements BlurListener, NavigationListener, KeyguardListener,
		LockStateListener, MenuManager.MenuHomeButton {

	private ColorDrawable pressedBackground;
	private ColorDrawable normalBackground;
	private ImageView menuIcon;
	/**
	 * Created without a looper argument, so it posts to the constructing thread.
	 * pendingUpdatePointShow keeps the delayed show so that expand can remove it.
	 */
	private final Handler updatePointHandler = new Handler();
	private Runnable pendingUpdatePointShow;
	ImageView updatePoint;
	public MenuHome(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This runs before onFinishInflate, so menuIcon and updatePoint are still null if expand,
		// collapse or reset is called before inflation finishes.
		MenuManager.getInstance(getContext()).setMenuHomeButton(this);
		registerListeners();
	}

	private void registerListeners() {
		ListenerRegistry.addLockStateListener(this);
		ListenerRegistry.addNavigationListener(this);
		ListenerRegistry.addBlurListener(this);
		ListenerRegistry.addKeyguardListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The icon is added in code, square and centred, on top of the inflated children.
		menuIcon = new ImageView(getContext());
		int imageSize = getResources().getDimensionPixelSize(R.dimen.menu_home_image_size);
		LayoutParams mlp = new LayoutParams(imageSize, imageSize);
		mlp.gravity = Gravity.CENTER;
		addView(menuIcon, mlp);
		// The cast needs this resource to be an AnimationDrawable. Stopping it holds the icon on
		// its current frame until an expand or collapse starts it.
		menuIcon.setImageResource(R.drawable.menu_home_open);
		((AnimationDrawable) menuIcon.getDrawable()).stop();

		// The layout must contain this id, because the post below and every dot update dereference
		// updatePoint.
		updatePoint = (ImageView) findViewById(R.id.menu_home_update_point);
		// Deferred through the view's queue rather than run during inflation.
		updatePoint.post(new UpdatePointShowRunnable(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Both backgrounds stay null until setBackgroundColor is called.
			setBackground(pressedBackground);
			invalidate();
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			setBackground(normalBackground);
			invalidate();
			break;
		}

		// Returns super's result, so normal click handling still runs after the background swap.
		return super.onTouchEvent(event);
	}

	@Override
	public void setBackgroundColor(int color) {
		// 153 and 204 are 60% and 80% of 255, so the pressed state is more opaque.
		normalBackground = new ColorDrawable(ColorUtils.withAlpha(color, 153));
		pressedBackground = new ColorDrawable(ColorUtils.withAlpha(color, 204));
		// Only the normal variant is applied now. The pressed one appears on the next ACTION_DOWN.
		setBackground(normalBackground);
	}

	@Override
	public void expand() {
		menuIcon.setImageResource(R.drawable.menu_home_open);
		((AnimationDrawable) menuIcon.getDrawable()).start();
		if (pendingUpdatePointShow != null) {
			// Without this, a collapse followed quickly by an expand would bring the dot back 520
			// ms later over the open menu.
			updatePointHandler.removeCallbacks(pendingUpdatePointShow);
			pendingUpdatePointShow = null;
		}
		updatePoint.setVisibility(GONE);
	}

	@Override
	public void collapse() {
		// Unlike expand, this does not touch the dot right away. It only schedules the delayed
		// show below.
		menuIcon.setImageResource(R.drawable.menu_home_close);
		((AnimationDrawable) menuIcon.getDrawable()).start();
		if (ListenerRegistry.hasRedDotReason(getContext())) {
			// The red dot returns 520 ms after the collapse starts, and only while a reason is pending.
			pendingUpdatePointShow = new UpdatePointDelayedShowRunnable(this);
			updatePointHandler.postDelayed(pendingUpdatePointShow, 520);
		}
	}

	@Override
	public void toggle() {
		// Picks the opposite of the state MenuManager reports.
		boolean expand = MenuManager.getInstance(getContext().getApplicationContext()).isExpand();
		if (!expand) {
			expand();
		} else {
			collapse();
		}
	}

	@Override
	public int getItemWidth() {
		// Returns 0 until the view has been measured.
		return super.getMeasuredWidth();
	}

	@Override
	public void reset() {
		// Plays the close animation like collapse, but shows the dot at once with no 520 ms delay
		// and schedules nothing.
		menuIcon.setImageResource(R.drawable.menu_home_close);
		((AnimationDrawable) menuIcon.getDrawable()).start();
		if (ListenerRegistry.hasRedDotReason(getContext())) {
			updatePoint.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onUpdatePointChanged(boolean shown) {
		// All four callbacks pass their flag straight through as "visible". True from any of them
		// shows the dot. False hides it only when no red-dot reason remains.
		post(new UpdatePointToggleRunnable(this, shown));
	}

	@Override
	public void onNavigationChanged(boolean hide) {
		post(new UpdatePointToggleRunnable(this, hide));
	}

	@Override
	public void onBlurChanged(boolean blur) {
		post(new UpdatePointToggleRunnable(this, blur));
	}

	@Override
	public void onKeyguardChanged(boolean unlocked) {
		post(new UpdatePointToggleRunnable(this, unlocked));
	}

}
